/*
 * Routes View clicks to one of two static handlers on CardOnFilePaymentFragment, passing the
 * stored fragment and the clicked View. Type 0 calls onPayButtonClicked; any other value,
 * including negative ones, calls onSecondaryButtonClicked.
 */
package com.elterix.android.orders.posDesignFlow.payment.cardOnFile;

import android.view.View;

public final class CardOnFileClickListener implements View.OnClickListener {
    // Selects which fragment handler this listener forwards to
    public final int type;
    /**
     * Passed as the first argument to the static handler; fixed at construction.
     */
    public final CardOnFilePaymentFragment fragment;

    public CardOnFileClickListener(CardOnFilePaymentFragment cardOnFilePaymentFragment, int type) {
        this.type = type;
        this.fragment = cardOnFilePaymentFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                CardOnFilePaymentFragment.onPayButtonClicked(this.fragment, view);
                return;
            default:
                CardOnFilePaymentFragment.onSecondaryButtonClicked(this.fragment, view);
                return;
        }
    }
}
