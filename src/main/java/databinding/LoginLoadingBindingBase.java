/*
 * Base for bindings of the login loading screen, keeping the message text, the loading layout and
 * a view model field that this class only stores.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;

import com.elterix.android.login.LoginLoadingFragmentViewModel;

public abstract class LoginLoadingBindingBase extends ViewDataBinding {

    public LoginLoadingFragmentViewModel viewModel;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final ConstraintLayout loadingLayout;

    public LoginLoadingBindingBase(View root, TextView messageText, ConstraintLayout loadingLayout) {
        // The 1 tells the base class that this binding tracks one observed field.
        super(null, root, 1);
        this.messageText = messageText;
        this.loadingLayout = loadingLayout;
    }
}
