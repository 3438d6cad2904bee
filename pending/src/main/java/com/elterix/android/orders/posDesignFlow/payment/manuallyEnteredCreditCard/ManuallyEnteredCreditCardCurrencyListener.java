/*
 * Receives formatted Currency values from a CurrencyTextWatcher and hands each one to one of two
 * amount handlers of the fragment, chosen by kind. Each text field needs its own instance, since
 * the kind fixed at construction decides which amount the value updates.
 */
package com.elterix.android.orders.posDesignFlow.payment.manuallyEnteredCreditCard;

import com.elterix.android.bookerobject.Currency;
import com.elterix.android.orders.CurrencyTextWatcher;

public final class ManuallyEnteredCreditCardCurrencyListener implements CurrencyTextWatcher.CurrencyTextWatcherCallback {
    // Selects which fragment handler receives the formatted amount.
    public final int kind;
    public final ManuallyEnteredCreditCardPaymentFragment fragment;

    public ManuallyEnteredCreditCardCurrencyListener(ManuallyEnteredCreditCardPaymentFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onCurrencyFormatted(Currency currency) {
        int i = this.kind;
        ManuallyEnteredCreditCardPaymentFragment manuallyEnteredCreditCardPaymentFragment = this.fragment;
        switch (i) {
            case 0:
                ManuallyEnteredCreditCardPaymentFragment.onFirstAmountFormatted(manuallyEnteredCreditCardPaymentFragment, currency);
                return;
            // Kind 0 goes to the first amount; any other value, including 1, goes to the second.
            default:
                ManuallyEnteredCreditCardPaymentFragment.onSecondAmountFormatted(manuallyEnteredCreditCardPaymentFragment, currency);
                return;
        }
    }
}
