/*
 * Base for bindings of the client forms layout, holding the scroll container, the completed and
 * incomplete form lists and the empty-list message. inflate goes through DataBindingUtil, and the
 * object it returns is cast to this type, so it must be a FormsBindingBase or the call throws
 * ClassCastException.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;

import com.elterix.bookerandroid.R;

public abstract class FormsBindingBase extends ViewDataBinding {

    @NonNull
    public final LinearLayout completedFormsContainer;
    @NonNull
    public final ScrollView formContainer;
    @NonNull
    public final LinearLayout incompleteFormsContainer;
    @NonNull
    public final TextView noFormsMessage;

    public FormsBindingBase(View root, LinearLayout completedFormsContainer, ScrollView formContainer, LinearLayout incompleteFormsContainer, TextView noFormsMessage) {
        // A null binding component and a count of 0 tell the base class that this binding has no
        // component and no observed fields.
        super(null, root, 0);
        this.completedFormsContainer = completedFormsContainer;
        this.formContainer = formContainer;
        this.incompleteFormsContainer = incompleteFormsContainer;
        this.noFormsMessage = noFormsMessage;
    }

    /**
     * The page's view model, handed over by the page; the layout binds nothing from it.
     */
    public ViewModel viewModel;

    @NonNull
    public static FormsBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
        // attachToRoot decides whether the inflated tree is added to parent straight away, and
        // parent may be null.
        return DataBindingUtil.inflate(inflater, R.layout.customer_client_forms_fragment, parent, attachToRoot);
    }
}
