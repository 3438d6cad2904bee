/*
 * View binding that holds one form layout's views behind broadly typed fields, filled by either of
 * two constructors. The first constructor takes plain TextViews, Groups, a ScrollView and a
 * Toolbar. The second takes text input fields and layouts with an ImageView at the head. Callers
 * must cast a field to the type that the constructor they used stored. For example, phoneLayout is
 * a TextView from the first constructor but a TextInputLayout from the second.
 */
package databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.elterix.android.views.FontTextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogFormBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final View headerView;
    public final FontTextInputEditText nameField;
    public final TextInputLayout nameLayout;
    public final TextView phoneField;
    public final View phoneLayout;
    public final TextView emailField;
    public final View emailLayout;
    public final TextView addressField;
    /**
     * Typed ViewGroup because one constructor passes a LinearLayout and the other a
     * ConstraintLayout.
     */
    public final ViewGroup buttonGroup;
    public final View separatorOne;
    public final View separatorTwo;
    public final View separatorThree;
    public final View footerView;
    public final View extraView;
    /**
     * Holds a Toolbar from the first constructor and a TextInputLayout from the second.
     */
    public final ViewGroup extraLayout;

    /**
     * Parameter order differs from field order, so match arguments by name. The Groups land in
     * separatorTwo, separatorThree and footerView, the ScrollView in extraView, the Toolbar in
     * extraLayout, and the last TextView in separatorOne.
     */
    public DialogFormBinding(ConstraintLayout rootView, TextView headerView, TextView phoneField, TextView phoneLayout, Group separatorTwo, FontTextInputEditText nameField, TextInputLayout nameLayout, LinearLayout buttonGroup, Group separatorThree, TextView emailField, Group footerView, TextView emailLayout, TextView addressField, ScrollView extraView, Toolbar extraLayout, TextView separatorOne) {
        this.rootView = rootView;
        this.headerView = headerView;
        this.phoneField = phoneField;
        this.phoneLayout = phoneLayout;
        this.separatorTwo = separatorTwo;
        this.nameField = nameField;
        this.nameLayout = nameLayout;
        this.buttonGroup = buttonGroup;
        this.separatorThree = separatorThree;
        this.emailField = emailField;
        this.footerView = footerView;
        this.emailLayout = emailLayout;
        this.addressField = addressField;
        this.extraView = extraView;
        this.extraLayout = extraLayout;
        this.separatorOne = separatorOne;
    }

    /**
     * Both constructors set rootView, so the root is the same field whichever layout was bound.
     */
    @Override
    public View getRoot() {
        return this.rootView;
    }

    /**
     * The logo ImageView fills headerView, the four plain Views fill separatorOne through
     * footerView in order, and the ConstraintLayout formContainer fills buttonGroup.
     */
    public DialogFormBinding(ConstraintLayout rootView, ImageView logo, FontTextInputEditText companyField, TextInputLayout companyLayout, FontTextInputEditText phoneField, TextInputLayout phoneLayout, FontTextInputEditText emailField, TextInputLayout emailLayout, FontTextInputEditText addressField, View logoView, View companyView, View phoneOneView, View phoneTwoView, ConstraintLayout formContainer, FontTextInputEditText extraView, TextInputLayout extraLayout) {
        this.rootView = rootView;
        this.headerView = logo;
        this.nameField = companyField;
        this.nameLayout = companyLayout;
        this.phoneField = phoneField;
        this.phoneLayout = phoneLayout;
        this.emailField = emailField;
        this.emailLayout = emailLayout;
        this.addressField = addressField;
        this.separatorOne = logoView;
        this.separatorTwo = companyView;
        this.separatorThree = phoneOneView;
        this.footerView = phoneTwoView;
        this.buttonGroup = formContainer;
        this.extraView = extraView;
        this.extraLayout = extraLayout;
    }
}
