/*
 * Routes LiveData updates for the manually entered credit card payment screen to static handlers
 * on ManuallyEnteredCreditCardPaymentFragment. Each instance binds one fragment and one kind
 * value. onChanged switches on kind, casts the observed value to the type that handler takes, and
 * passes it along with the fragment. One class thus serves ten different handlers, so each kind
 * must be paired with a LiveData whose values match its cast.
 */
package com.elterix.android.orders.posDesignFlow.payment.manuallyEnteredCreditCard;

import androidx.lifecycle.Observer;

import com.elterix.android.bookerobject.Currency;
import com.elterix.android.bookerobject.Order;

import common.Event;
import livedata.NetworkResult;

public final class ManuallyEnteredCreditCardChangeListener implements Observer {
    // Selects which fragment handler receives the observed value.
    public final int kind;
    /**
     * Passed as the first argument to every handler, so each handler works on the fragment this
     * observer was built with.
     */
    public final ManuallyEnteredCreditCardPaymentFragment fragment;

    public ManuallyEnteredCreditCardChangeListener(ManuallyEnteredCreditCardPaymentFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // Kinds 0 to 3 expect an Event, 4 a Boolean, 5 an Order, 6 and 7 a Currency, and 8 a
        // NetworkResult; a value of another type fails its cast with ClassCastException.
        int i = this.kind;
        ManuallyEnteredCreditCardPaymentFragment manuallyEnteredCreditCardPaymentFragment = this.fragment;
        switch (i) {
            case 0:
                ManuallyEnteredCreditCardPaymentFragment.onFirstEvent(manuallyEnteredCreditCardPaymentFragment, (Event) obj);
                return;
            case 1:
                ManuallyEnteredCreditCardPaymentFragment.onSecondEvent(manuallyEnteredCreditCardPaymentFragment, (Event) obj);
                return;
            case 2:
                ManuallyEnteredCreditCardPaymentFragment.onThirdEvent(manuallyEnteredCreditCardPaymentFragment, (Event) obj);
                return;
            case 3:
                ManuallyEnteredCreditCardPaymentFragment.onFourthEvent(manuallyEnteredCreditCardPaymentFragment, (Event) obj);
                return;
            case 4:
                ManuallyEnteredCreditCardPaymentFragment.onFlagChanged(manuallyEnteredCreditCardPaymentFragment, (Boolean) obj);
                return;
            case 5:
                ManuallyEnteredCreditCardPaymentFragment.onOrderChanged(manuallyEnteredCreditCardPaymentFragment, (Order) obj);
                return;
            case 6:
                ManuallyEnteredCreditCardPaymentFragment.onFirstAmountChanged(manuallyEnteredCreditCardPaymentFragment, (Currency) obj);
                return;
            case 7:
                ManuallyEnteredCreditCardPaymentFragment.onSecondAmountChanged(manuallyEnteredCreditCardPaymentFragment, (Currency) obj);
                return;
            case 8:
                ManuallyEnteredCreditCardPaymentFragment.onNetworkResult(manuallyEnteredCreditCardPaymentFragment, (NetworkResult) obj);
                return;
            // Any kind outside 0 to 8, such as 9 or -1, lands here, and the value must then be a
            // String.
            default:
                ManuallyEnteredCreditCardPaymentFragment.onTextChanged(manuallyEnteredCreditCardPaymentFragment, (String) obj);
                return;
        }
    }
}
