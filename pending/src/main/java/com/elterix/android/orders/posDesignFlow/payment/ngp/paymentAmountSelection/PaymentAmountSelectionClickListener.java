/*
 * Forwards a view click to one of two static handlers on PaymentAmountSelection, chosen by the
 * mode fixed at construction, so one listener class can back more than one button.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.paymentAmountSelection;

import android.view.View;

public final class PaymentAmountSelectionClickListener implements View.OnClickListener {
    public final int mode;
    public final PaymentAmountSelection selection;

    public PaymentAmountSelectionClickListener(PaymentAmountSelection selection, int mode) {
        this.mode = mode;
        this.selection = selection;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        PaymentAmountSelection selection = this.selection;
        switch (mode) {
            case 0:
                PaymentAmountSelection.onPrimaryClick(selection, view);
                return;
            // Any mode other than 0, negative ones included, reaches the secondary handler.
            default:
                PaymentAmountSelection.onSecondaryClick(selection, view);
                return;
        }
    }
}
