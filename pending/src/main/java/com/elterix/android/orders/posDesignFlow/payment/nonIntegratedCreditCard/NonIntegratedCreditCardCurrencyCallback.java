/*
 * Forwards each formatted currency from the currency text watcher to a static handler on the
 * payment fragment, chosen by the index given at construction, so one class serves two input
 * fields.
 */
package com.elterix.android.orders.posDesignFlow.payment.nonIntegratedCreditCard;

import com.elterix.android.bookerobject.Currency;
import com.elterix.android.orders.CurrencyTextWatcher;

// Routes a formatted currency to the fragment handler selected by index.
public final class NonIntegratedCreditCardCurrencyCallback implements CurrencyTextWatcher.CurrencyTextWatcherCallback {
  public final int index;

  public final NonIntegratedCreditCardPaymentFragment fragment;

  public NonIntegratedCreditCardCurrencyCallback(
      NonIntegratedCreditCardPaymentFragment fragment, int index) {

    this.index = index;
    this.fragment = fragment;
  }

  @Override
  public final void onCurrencyFormatted(Currency formattedCurrency) {
    // Index 0 routes to the tip amount handler; any other index, such as 1 or -1, routes to the
    // payment amount handler.
    switch(this.index) {
      case 0:
        NonIntegratedCreditCardPaymentFragment
                .onTipAmountChanged(fragment, formattedCurrency);
        break;
      default:
        NonIntegratedCreditCardPaymentFragment
                .onPaymentAmountInput(fragment, formattedCurrency);
        break;
    }
  }
}
