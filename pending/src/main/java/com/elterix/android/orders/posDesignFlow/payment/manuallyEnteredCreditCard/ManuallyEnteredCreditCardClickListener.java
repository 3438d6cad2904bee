/*
 * Sends view clicks on the manually entered credit card screen to one of two static handlers of
 * the fragment, chosen by kind, passing the clicked view through.
 */
package com.elterix.android.orders.posDesignFlow.payment.manuallyEnteredCreditCard;

import android.view.View;

public final class ManuallyEnteredCreditCardClickListener implements View.OnClickListener {
    // Selects which fragment handler receives the click.
    public final int kind;
    public final ManuallyEnteredCreditCardPaymentFragment fragment;

    public ManuallyEnteredCreditCardClickListener(ManuallyEnteredCreditCardPaymentFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        ManuallyEnteredCreditCardPaymentFragment manuallyEnteredCreditCardPaymentFragment = this.fragment;
        switch (i) {
            case 0:
                ManuallyEnteredCreditCardPaymentFragment.onPrimaryClick(manuallyEnteredCreditCardPaymentFragment, view);
                return;
            // Every kind other than 0 reaches the secondary handler, not only kind 1.
            default:
                ManuallyEnteredCreditCardPaymentFragment.onSecondaryClick(manuallyEnteredCreditCardPaymentFragment, view);
                return;
        }
    }
}
