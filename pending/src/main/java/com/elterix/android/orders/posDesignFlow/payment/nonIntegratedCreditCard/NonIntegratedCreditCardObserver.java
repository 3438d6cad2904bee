/*
 * Serves as a single observer class for five kinds of observed value, forwarding each change to a
 * static handler on the payment fragment picked by the index fixed at construction. Because the
 * Observer type is raw, each branch casts the value, so the index must match the type of the data
 * being observed.
 */
package com.elterix.android.orders.posDesignFlow.payment.nonIntegratedCreditCard;

import androidx.lifecycle.Observer;

import com.elterix.android.bookerobject.Currency;
import com.elterix.android.bookerobject.PaymentSettings;

import network.NetworkResult;

// Routes an observed value to the fragment handler selected by index.
public final class NonIntegratedCreditCardObserver implements Observer {
  public final int index;

  public final NonIntegratedCreditCardPaymentFragment fragment;

  public NonIntegratedCreditCardObserver(
      NonIntegratedCreditCardPaymentFragment fragment, int index) {

    this.index = index;
    this.fragment = fragment;
  }

  @Override
  public final void onChanged(Object value) {
    // A value of the wrong type for its index fails the cast with ClassCastException, while a null
    // value passes the cast unchanged; any index above 3 or below 0 falls to the card type
    // handler.
    switch(this.index) {
      case 0:
        NonIntegratedCreditCardPaymentFragment
                .onRemainingBalanceChanged(fragment, (Currency) value);
        break;
      case 1:
        NonIntegratedCreditCardPaymentFragment
                .onPaymentAmountChanged(fragment, (Currency) value);
        break;
      case 2:
        NonIntegratedCreditCardPaymentFragment
                .onApplyEnabledChanged(fragment,
            (Boolean) value);
        break;
      case 3:
        NonIntegratedCreditCardPaymentFragment
                .onOrderLoadStateChanged(fragment, (NetworkResult) value);
        break;
      default:
        NonIntegratedCreditCardPaymentFragment.onCardTypeChanged(fragment,
            (PaymentSettings.CreditCardType) value);
        break;
    }
  }
}
