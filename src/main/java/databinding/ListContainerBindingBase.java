/*
 * Holds one LinearLayout container for a subclass such as AppointmentsBinding, with no observed
 * fields.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import androidx.databinding.ViewDataBinding;

public abstract class ListContainerBindingBase extends ViewDataBinding {
    /**
     * Set to 0 below; nothing here reads it.
     */
    public static final int defaultId;

    static {
        defaultId = 0;
    }

    @NonNull
    public final LinearLayout containerLayout;

    public ListContainerBindingBase(@NonNull View root, @NonNull LinearLayout containerLayout) {
        super(null, root, 0);
        this.containerLayout = containerLayout;
    }
}
