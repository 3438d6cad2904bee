/*
 * Routes a currency value formatted by a CurrencyTextWatcher to one of two static
 * CashPaymentFragment handlers. The int given to the constructor fixes the handler, so one class
 * serves both the tip field and the value-used field.
 */
package com.elterix.android.orders.posDesignFlow.payment.cash;

import com.elterix.android.bookerobject.Currency;
import com.elterix.android.orders.CurrencyTextWatcher;

public final class CashPaymentCurrencyCallback implements CurrencyTextWatcher.CurrencyTextWatcherCallback {
    // Chooses which fragment handler this instance forwards to
    public final int selector;
    public final CashPaymentFragment fragment;

    @Override
    public final void onCurrencyFormatted(Currency currency) {
        // Only 0 picks the tip handler. Every other value, such as 1 or -1, falls through to
        // showValueUsed.
        switch (this.selector) {
            case 0: {
                CashPaymentFragment.setTipAmount(this.fragment, currency);
                break;
            }
            default: {
                CashPaymentFragment.showValueUsed(this.fragment, currency);
                break;
            }
        }
    }

    public CashPaymentCurrencyCallback(CashPaymentFragment cashPaymentFragment, int n) {
        this.selector = n;
        this.fragment = cashPaymentFragment;
    }
}
