package com.elterix.android.orders.posDesignFlow.closedOrder.tips.customPaymentTips;

import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.elterix.android.bookerobject.PaymentSettings;

/** Pays a closed order's tip with a custom payment method; the method rows hand their choice here. */
public class V2TipCustomPaymentFragment extends Fragment {

    /** The custom payment method checked last. */
    public PaymentSettings.CustomPaymentMethod paymentMethod;

    public static void onCustomPaymentMethodChecked(V2TipCustomPaymentFragment fragment, PaymentSettings.CustomPaymentMethod method, CompoundButton button, boolean checked) {
        if (checked) {
            fragment.paymentMethod = method;
        }
    }
}
