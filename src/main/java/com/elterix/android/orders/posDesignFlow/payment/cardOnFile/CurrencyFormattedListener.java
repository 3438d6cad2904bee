/*
 * Receives formatted Currency values from a CurrencyTextWatcher callback and forwards each one to
 * a static handler on CardOnFilePaymentFragment, along with the stored fragment. Type 0 goes to
 * onTipFormatted; any other value goes to onAmountFormatted, so one class serves both handlers.
 */
package com.elterix.android.orders.posDesignFlow.payment.cardOnFile;

import com.elterix.android.bookerobject.Currency;
import com.elterix.android.orders.CurrencyTextWatcher;

public final class CurrencyFormattedListener implements CurrencyTextWatcher.CurrencyTextWatcherCallback {
    // Selects which fragment handler this callback forwards to
    public final int type;
    /**
     * Passed as the first argument to the handler; fixed at construction.
     */
    public final CardOnFilePaymentFragment fragment;

    public CurrencyFormattedListener(CardOnFilePaymentFragment cardOnFilePaymentFragment, int type) {
        this.type = type;
        this.fragment = cardOnFilePaymentFragment;
    }

    @Override
    public final void onCurrencyFormatted(Currency currency) {
        switch (this.type) {
            case 0:
                CardOnFilePaymentFragment.onTipFormatted(this.fragment, currency);
                return;
            default:
                CardOnFilePaymentFragment.onAmountFormatted(this.fragment, currency);
                return;
        }
    }
}
