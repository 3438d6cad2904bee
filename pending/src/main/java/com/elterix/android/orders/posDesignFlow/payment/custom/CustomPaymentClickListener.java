/*
 * Sends view clicks to one of two static CustomPaymentFragment handlers. One listener class serves
 * both the submit and back actions, depending on the selector passed to the constructor.
 */
package com.elterix.android.orders.posDesignFlow.payment.custom;

import android.view.View;

public final class CustomPaymentClickListener implements View.OnClickListener {
    // Chooses which fragment handler this instance forwards to
    public final int selector;
    public final CustomPaymentFragment fragment;

    @Override
    public final void onClick(View view) {
        // Selector 0 submits. Any other value, not just 1, goes back, and both handlers receive
        // the clicked view.
        switch (this.selector) {
            case 0: {
                CustomPaymentFragment.onSubmitClicked(this.fragment, view);
                break;
            }
            default: {
                CustomPaymentFragment.onBackClicked(this.fragment, view);
                break;
            }
        }
    }

    public CustomPaymentClickListener(CustomPaymentFragment customPaymentFragment, int n) {
        this.selector = n;
        this.fragment = customPaymentFragment;
    }
}
