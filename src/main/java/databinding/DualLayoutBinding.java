/*
 * View binding for a layout of two LinearLayouts: the root, returned by getRoot, and an inner
 * contentView.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class DualLayoutBinding implements ViewBinding {

    public final LinearLayout contentView;
    public final LinearLayout rootView;

    public DualLayoutBinding(LinearLayout rootView, LinearLayout contentView) {
        this.rootView = rootView;
        this.contentView = contentView;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
