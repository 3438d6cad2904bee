/*
 * Hands each Currency formatted by a CurrencyTextWatcher to one of two static handlers on
 * PaymentAmountSelection, chosen by the mode fixed at construction, so two amount inputs can share
 * one callback class.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.paymentAmountSelection;

import com.elterix.android.bookerobject.Currency;
import com.elterix.android.orders.CurrencyTextWatcher;

public final class PaymentAmountSelectionCurrencyCallback implements CurrencyTextWatcher.CurrencyTextWatcherCallback {
    public final int mode;
    public final PaymentAmountSelection selection;

    public PaymentAmountSelectionCurrencyCallback(PaymentAmountSelection selection, int mode) {
        this.mode = mode;
        this.selection = selection;
    }

    @Override
    public final void onCurrencyFormatted(Currency currency) {
        int mode = this.mode;
        PaymentAmountSelection selection = this.selection;
        switch (mode) {
            case 0:
                PaymentAmountSelection.onFirstCurrencyFormatted(selection, currency);
                return;
            // Every mode except 0 goes to the second handler, so modes 1 and 5 behave alike.
            default:
                PaymentAmountSelection.onSecondCurrencyFormatted(selection, currency);
                return;
        }
    }
}
