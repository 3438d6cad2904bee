/*
 * Forwards observed values to one of four static StoreCreditPaymentFragment handlers using the
 * selector fixed at construction. Here the NetworkResult case sits at 1, and the fallback expects
 * a Currency balance. Selector numbers therefore mean different things in each observer class.
 */
package com.elterix.android.orders.posDesignFlow.payment.creditAccount;

import androidx.lifecycle.Observer;

import com.elterix.android.bookerobject.Currency;

import network.NetworkResult;

public final class StoreCreditPaymentObserver implements Observer {
    // Chooses which fragment handler this instance forwards to
    public final int selector;
    public final StoreCreditPaymentFragment fragment;

    @Override
    public final void onChanged(Object object) {
        // Selector 2 needs a Boolean, while 0 and every value from 3 up, or below 0, need a
        // Currency. A mismatched value throws ClassCastException at the cast.
        switch (this.selector) {
            case 0: {
                StoreCreditPaymentFragment.showPaymentTotal(this.fragment, (Currency)object);
                break;
            }
            case 1: {
                StoreCreditPaymentFragment.handleOrderState(this.fragment, (NetworkResult)object);
                break;
            }
            case 2: {
                StoreCreditPaymentFragment.updateButtonState(this.fragment, (Boolean)object);
                break;
            }
            default: {
                StoreCreditPaymentFragment.showBalance(this.fragment, (Currency)object);
                break;
            }
        }
    }

    public StoreCreditPaymentObserver(StoreCreditPaymentFragment storeCreditPaymentFragment, int n) {
        this.selector = n;
        this.fragment = storeCreditPaymentFragment;
    }
}
