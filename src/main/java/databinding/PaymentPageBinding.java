/*
 * Groups the views of the payment tab under a LinearLayout root. The caller finds each view itself
 * and passes it to the public constructor, which stores the views unchanged.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.elterix.android.views.FontButtonView;
import com.elterix.android.views.FontTextInputEditText;

/**
 * The views of the payment tab of the appointment drawer (layout calendar_appointment_payment),
 * looked up by PaymentPageFragment.
 */
public final class PaymentPageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    public final TextView balanceDueAmount;
    public final LinearLayout calendarPaymentLayout;
    public final LinearLayout customerPreferredTip;
    public final TextView deposit;
    public final TextView hold;
    public final TextView methodHeader;
    public final LinearLayout paymentMethod;
    public final ListView paymentSpecialsListview;
    public final TextView specialsHeader;
    /**
     * These two are typed as library view classes, so the caller must pass instances of exactly
     * those types or their subclasses.
     */
    public final FontTextInputEditText tipPreferredEditText;
    public final FontButtonView updatePaymentPreferencesButton;
    public final TextView paidAmount;
    public final TextView deletePayment;
    public final LinearLayout paymentMethods;
    public final ImageView paymentLogo;

    /**
     * Arguments are taken by position, and several share a type, such as TextView and
     * LinearLayout. Passing two of them in the wrong order compiles and stores the views in the
     * swapped fields.
     */
    public PaymentPageBinding(@NonNull LinearLayout rootView, TextView balanceDueAmount,
            LinearLayout calendarPaymentLayout, LinearLayout customerPreferredTip, TextView deposit,
            TextView hold, TextView methodHeader, LinearLayout paymentMethod,
            ListView paymentSpecialsListview, TextView specialsHeader,
            FontTextInputEditText tipPreferredEditText, FontButtonView updatePaymentPreferencesButton,
            TextView paidAmount, TextView deletePayment, LinearLayout paymentMethods, ImageView paymentLogo) {
        this.rootView = rootView;
        this.balanceDueAmount = balanceDueAmount;
        this.calendarPaymentLayout = calendarPaymentLayout;
        this.customerPreferredTip = customerPreferredTip;
        this.deposit = deposit;
        this.hold = hold;
        this.methodHeader = methodHeader;
        this.paymentMethod = paymentMethod;
        this.paymentSpecialsListview = paymentSpecialsListview;
        this.specialsHeader = specialsHeader;
        this.tipPreferredEditText = tipPreferredEditText;
        this.updatePaymentPreferencesButton = updatePaymentPreferencesButton;
        this.paidAmount = paidAmount;
        this.deletePayment = deletePayment;
        this.paymentMethods = paymentMethods;
        this.paymentLogo = paymentLogo;
    }

    /**
     * Declared to return View even though the stored root is a LinearLayout, so callers get only
     * View methods unless they cast.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
