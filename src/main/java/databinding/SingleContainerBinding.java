/*
 * Base for bindings that expose one LinearLayout container and carry a view model reference.
 * inflate goes through DataBindingUtil with the completed-form layout, which returns the binding
 * class registered for that layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;

import com.elterix.bookerandroid.R;

public abstract class SingleContainerBinding extends ViewDataBinding {
    public static final int defaultId;

    static {
        defaultId = 0;
    }

    @NonNull
    public final LinearLayout containerLayout;

    public SingleContainerBinding(@NonNull View root, @NonNull LinearLayout containerLayout) {
        // 0 local fields, so this base observes nothing.
        super(null, root, 0);
        this.containerLayout = containerLayout;
    }

    /**
     * The page's view model, handed over by the page; the layout binds nothing from it.
     */
    public ViewModel viewModel;

    /**
     * The result of DataBindingUtil.inflate is typed as this class, so the binding registered for
     * the layout must extend SingleContainerBinding.
     */
    @NonNull
    public static SingleContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
        // With attachToRoot true, the inflated view is added to parent; with false, the caller
        // adds it.
        return DataBindingUtil.inflate(inflater, R.layout.customer_view_completed_form_fragment, parent, attachToRoot);
    }
}
