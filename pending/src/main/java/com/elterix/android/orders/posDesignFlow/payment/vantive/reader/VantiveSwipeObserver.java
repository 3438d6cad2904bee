/*
 * An androidx Observer that forwards each emitted value to one of six static handlers on
 * VantiveSwipeCreditCardPaymentFragment. Each instance watches one stream, and its kind chooses
 * both the handler and the cast applied to the value.
 */
package com.elterix.android.orders.posDesignFlow.payment.vantive.reader;

import androidx.lifecycle.Observer;

import com.elterix.android.bookerobject.Currency;
import com.elterix.android.bookerobject.Order;

import event.Event2;

public final class VantiveSwipeObserver implements Observer {
    public final int kind;
    public final VantiveSwipeCreditCardPaymentFragment fragment;

    public VantiveSwipeObserver(
            VantiveSwipeCreditCardPaymentFragment mainFragment,
            int kind) {
        this.kind = kind;
        this.fragment = mainFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // The kind must match the type of value its stream emits: 0 Event2, 1 Order, 2 and 3
        // Currency (amount and tip), 4 Boolean, and anything else CTAReaderStatus. A mismatch
        // throws ClassCastException when a value arrives.
        switch (this.kind) {
            case 0:
                VantiveSwipeCreditCardPaymentFragment.onEvent(
                        this.fragment,
                        (Event2) obj);
                return;
            case 1:
                VantiveSwipeCreditCardPaymentFragment.onOrderChanged(
                        this.fragment,
                        (Order) obj);
                return;
            case 2:
                VantiveSwipeCreditCardPaymentFragment.onAmountChanged(
                        this.fragment,
                        (Currency) obj);
                return;
            case 3:
                VantiveSwipeCreditCardPaymentFragment.onTipAmountChanged(
                        this.fragment,
                        (Currency) obj);
                return;
            case 4:
                // A null value passes through as a null Boolean, because this is a reference cast
                // with no unboxing.
                VantiveSwipeCreditCardPaymentFragment.onLoadingChanged(
                        this.fragment,
                        (Boolean) obj);
                return;
            default:
                VantiveSwipeCreditCardPaymentFragment.onReaderStatusChanged(
                        this.fragment,
                        (CTAReaderStatus) obj);
                return;
        }
    }
}
