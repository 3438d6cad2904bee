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

/**
 * Base for waiver forms bindings. The four views are fixed at construction, while waiverForms,
 * hasForms and formsFragment are plain fields assigned afterwards.
 */
public abstract class WaiverFormsBindingBase extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    public WaiverForms waiverForms;

    public boolean hasForms;

    public CustomerClientFormsFragment formsFragment;

    @NonNull
    public final TextView headerCompleted;
    @NonNull
    public final TextView headerIncomplete;
    @NonNull
    public final TextView headerResend;
    @NonNull
    public final LinearLayout formsContainer;

    static {
        DEFAULT_VALUE = 0;
    }

    public WaiverFormsBindingBase(View root, TextView headerCompleted, TextView headerIncomplete, TextView headerResend, LinearLayout formsContainer) {
        // This passes 0 as the second base argument, where LoginLoadingBindingBase passes 1.
        super(null, root, 0);
        this.headerCompleted = headerCompleted;
        this.headerIncomplete = headerIncomplete;
        this.headerResend = headerResend;
        this.formsContainer = formsContainer;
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
