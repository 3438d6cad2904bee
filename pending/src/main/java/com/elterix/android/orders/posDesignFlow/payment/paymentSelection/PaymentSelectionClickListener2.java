/*
 * Forwards a click to one of two static handlers on PaymentSelectionFragment. It passes along the
 * fragment and anchor view captured at construction, plus the view that was clicked.
 */
package com.elterix.android.orders.posDesignFlow.payment.paymentSelection;

import android.view.View;

public final class PaymentSelectionClickListener2 implements View.OnClickListener {
    public final int mode;
    public final PaymentSelectionFragment fragment;
    public final View anchorView;

    public PaymentSelectionClickListener2(PaymentSelectionFragment fragment, View anchorView, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.anchorView = anchorView;
    }

    @Override
    public final void onClick(View view) {
        // mode picks which fragment handler receives the click
        switch (this.mode) {
            // Only mode 0 reaches the primary handler; every other value, including negatives,
            // goes to the secondary one.
            case 0:
                PaymentSelectionFragment.onPrimaryAnchorClick(this.fragment, this.anchorView, view);
                return;
            default:
                PaymentSelectionFragment.onSecondaryAnchorClick(this.fragment, this.anchorView, view);
                return;
        }
    }
}
