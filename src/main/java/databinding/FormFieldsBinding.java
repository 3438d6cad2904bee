/*
 * View binding that holds a form layout's views, including a nested DialogFormBinding for one
 * section. getRoot returns the root LinearLayout.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import com.elterix.android.views.FontTextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FormFieldsBinding implements ViewBinding {

    public final LinearLayout rootLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    /**
     * A nested binding, not a View; its views are reached through its own fields.
     */
    public final DialogFormBinding headerSection;
    public final RelativeLayout containerLayout;
    public final FontTextInputEditText emailField;
    public final TextView errorText;
    public final TextView hintText;
    public final FontTextInputEditText passwordField;
    public final TextInputLayout passwordLayout;
    public final AppCompatCheckBox rememberCheckBox;

    /**
     * Arguments are positional in field order. Several share a type (TextView or
     * FontTextInputEditText), so swapped arguments of one type still compile.
     */
    public FormFieldsBinding(
        LinearLayout rootLayout,
        TextView titleText,
        TextView subtitleText,
        DialogFormBinding headerSection,
        RelativeLayout containerLayout,
        FontTextInputEditText emailField,
        TextView errorText,
        TextView hintText,
        FontTextInputEditText passwordField,
        TextInputLayout passwordLayout,
        AppCompatCheckBox rememberCheckBox
    ) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.headerSection = headerSection;
        this.containerLayout = containerLayout;
        this.emailField = emailField;
        this.errorText = errorText;
        this.hintText = hintText;
        this.passwordField = passwordField;
        this.passwordLayout = passwordLayout;
        this.rememberCheckBox = rememberCheckBox;
    }

    @Override
    public View getRoot() {
        return this.rootLayout;
    }
}
