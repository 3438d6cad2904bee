/*
 * Base for bindings of a single client form view, holding the form's details, name and submission
 * date texts and its root layout. The waiverForms, hasForms, formsFragment and viewModel fields
 * are plain public fields that callers set, and nothing in this class reads them. inflate loads
 * the customer_client_form_view layout through DataBindingUtil, attaching it to parent only when
 * attachToRoot is true.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elterix.android.bookerobject.v5Api.waiverForms.WaiverForms;
import com.elterix.android.customer.forms.CustomerClientFormsFragment;
import com.elterix.android.customer.forms.CustomerClientFormsViewModel;
import com.elterix.bookerandroid.R;

public abstract class WaiverFormsBindingBase extends ViewDataBinding {

    public WaiverForms waiverForms;

    public boolean hasForms;

    public CustomerClientFormsFragment formsFragment;

    @NonNull
    public final TextView details;
    @NonNull
    public final TextView formName;
    @NonNull
    public final TextView submissionDate;
    @NonNull
    public final LinearLayout rootLayout;

    public WaiverFormsBindingBase(View root, TextView details, TextView formName, TextView submissionDate, LinearLayout rootLayout) {
        // A null binding component and a count of 0 mean this binding has no component and no
        // observed fields in the base class.
        super(null, root, 0);
        this.details = details;
        this.formName = formName;
        this.submissionDate = submissionDate;
        this.rootLayout = rootLayout;
    }

    /**
     * The page's view model, handed over by the page; the layout binds nothing from it.
     */
    public CustomerClientFormsViewModel viewModel;

    @NonNull
    public static WaiverFormsBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.customer_client_form_view, parent, attachToRoot);
    }
}
