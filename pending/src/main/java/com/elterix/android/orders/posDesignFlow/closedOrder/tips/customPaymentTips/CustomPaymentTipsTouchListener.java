/*
 * Routes a touch on a custom payment method view to one of two static fragment handlers, chosen by
 * the type fixed at construction. It passes along the fragment, the payment method and the touch
 * event, and returns the handler's result as the consumed flag Android expects from onTouch.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.customPaymentTips;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.elterix.android.bookerobject.PaymentSettings;
import com.elterix.android.orders.posDesignFlow.payment.custom.CustomPaymentFragment;

public final class CustomPaymentTipsTouchListener implements View.OnTouchListener {
    // Selects which fragment callback this listener forwards to.
    public final int type;
    public final Fragment fragment;
    public final PaymentSettings.CustomPaymentMethod paymentMethod;

    /**
     * The fragment must match the type. Type 0 expects a V2TipCustomPaymentFragment and any other
     * value expects a CustomPaymentFragment; a mismatch makes onTouch throw ClassCastException.
     */
    public CustomPaymentTipsTouchListener(Fragment fragment, PaymentSettings.CustomPaymentMethod customPaymentMethod, int i) {
        this.type = i;
        this.fragment = fragment;
        this.paymentMethod = customPaymentMethod;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int i = this.type;
        PaymentSettings.CustomPaymentMethod customPaymentMethod = this.paymentMethod;
        Fragment fragment = this.fragment;
        switch (i) {
            case 0:
                return V2TipCustomPaymentFragment.onPaymentMethodTouch((V2TipCustomPaymentFragment) fragment, customPaymentMethod, view, motionEvent);
            default:
                return CustomPaymentFragment.onPaymentMethodTouch((CustomPaymentFragment) fragment, customPaymentMethod, view, motionEvent);
        }
    }
}
