/*
 * Passes a currency value formatted by CurrencyTextWatcher to a static CustomPaymentFragment
 * handler. One callback class can serve the tip field and the amount-paid field, with each
 * instance fixed to one of them by its selector.
 */
package com.elterix.android.orders.posDesignFlow.payment.custom;

import com.elterix.android.bookerobject.Currency;
import com.elterix.android.orders.CurrencyTextWatcher;

public final class CustomPaymentCurrencyCallback implements CurrencyTextWatcher.CurrencyTextWatcherCallback {
    // Chooses which fragment handler this instance forwards to
    public final int selector;
    public final CustomPaymentFragment fragment;

    @Override
    public final void onCurrencyFormatted(Currency currency) {
        // 0 routes to setTipAmount, and any other selector routes to showAmountPaid.
        switch (this.selector) {
            case 0: {
                CustomPaymentFragment.setTipAmount(this.fragment, currency);
                break;
            }
            default: {
                CustomPaymentFragment.showAmountPaid(this.fragment, currency);
                break;
            }
        }
    }

    public CustomPaymentCurrencyCallback(CustomPaymentFragment customPaymentFragment, int n) {
        this.selector = n;
        this.fragment = customPaymentFragment;
    }
}
