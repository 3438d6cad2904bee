/*
 * Binds a toolbar layout whose root is itself the Toolbar and holds one required title text view.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterix.bookerandroid.R;

/**
 * Binding of title_toolbar: a Toolbar holding the title text.
 */
public final class TitleToolbarBinding implements ViewBinding {
    /**
     * Public, unlike the private roots of the other bindings.
     */
    public final Toolbar rootView;
    public final TextView toolbarTitle;

    public TitleToolbarBinding(Toolbar rootView, TextView toolbarTitle) {
        this.rootView = rootView;
        this.toolbarTitle = toolbarTitle;
    }

    /**
     * rootView must be the Toolbar root. A missing title throws with its resource name, and a
     * non-Toolbar root fails at the cast.
     */
    public static TitleToolbarBinding bind(View rootView) {
        TextView toolbarTitle = ViewBindings.findChildViewById(rootView, R.id.toolbar_title);
        if (toolbarTitle == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.toolbar_title));
        }
        return new TitleToolbarBinding((Toolbar) rootView, toolbarTitle);
    }

    @Override
    public Toolbar getRoot() {
        return rootView;
    }
}
