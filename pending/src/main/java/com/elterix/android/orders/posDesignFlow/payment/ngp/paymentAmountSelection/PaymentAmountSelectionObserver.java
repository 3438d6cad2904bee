/*
 * Acts as one LiveData observer class for several values watched by PaymentAmountSelection; the
 * mode fixed at construction picks the static handler and the type the value is cast to: 0 a
 * CustomerCreditCard, 1 and 2 a Currency, 3 an Order, anything else a Boolean.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.paymentAmountSelection;

import androidx.lifecycle.Observer;

import com.elterix.android.bookerobject.Currency;
import com.elterix.android.bookerobject.CustomerCreditCard;
import com.elterix.android.bookerobject.Order;

public final class PaymentAmountSelectionObserver implements Observer {
    public final int mode;
    public final PaymentAmountSelection selection;

    public PaymentAmountSelectionObserver(PaymentAmountSelection selection, int mode) {
        this.mode = mode;
        this.selection = selection;
    }

    @Override
    public final void onChanged(Object obj) {
        int mode = this.mode;
        PaymentAmountSelection selection = this.selection;
        // A non-null value whose type does not match the mode's cast throws ClassCastException; a
        // null value passes any of these casts.
        switch (mode) {
            case 0:
                PaymentAmountSelection.onCustomerCreditCardChanged(selection, (CustomerCreditCard) obj);
                return;
            case 1:
                PaymentAmountSelection.onFirstAmountChanged(selection, (Currency) obj);
                return;
            case 2:
                PaymentAmountSelection.onSecondAmountChanged(selection, (Currency) obj);
                return;
            case 3:
                PaymentAmountSelection.onOrderChanged(selection, (Order) obj);
                return;
            default:
                PaymentAmountSelection.onFlagChanged(selection, (Boolean) obj);
                return;
        }
    }
}
