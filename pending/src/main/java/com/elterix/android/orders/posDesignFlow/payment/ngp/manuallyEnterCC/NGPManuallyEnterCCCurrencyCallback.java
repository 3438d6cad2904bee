/*
 * Hands each Currency formatted by a CurrencyTextWatcher to one of two static handlers on
 * NGPManuallyEnterCCDetails, chosen by the mode fixed at construction, so two amount inputs can
 * share one callback class.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.manuallyEnterCC;

import com.elterix.android.bookerobject.Currency;
import com.elterix.android.orders.CurrencyTextWatcher;

public final class NGPManuallyEnterCCCurrencyCallback implements CurrencyTextWatcher.CurrencyTextWatcherCallback {
    public final int mode;
    public final NGPManuallyEnterCCDetails details;

    public NGPManuallyEnterCCCurrencyCallback(NGPManuallyEnterCCDetails details, int mode) {
        this.mode = mode;
        this.details = details;
    }

    @Override
    public final void onCurrencyFormatted(Currency currency) {
        int mode = this.mode;
        NGPManuallyEnterCCDetails details = this.details;
        switch (mode) {
            case 0:
                NGPManuallyEnterCCDetails.onFirstCurrencyFormatted(details, currency);
                return;
            // Every mode except 0 goes to the second handler, so modes 1 and 5 behave alike.
            default:
                NGPManuallyEnterCCDetails.onSecondCurrencyFormatted(details, currency);
                return;
        }
    }
}
