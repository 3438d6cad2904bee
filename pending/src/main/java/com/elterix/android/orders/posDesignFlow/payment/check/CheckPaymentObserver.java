/*
 * Forwards observed values to one of three static CheckPaymentFragment handlers, chosen by the
 * selector fixed at construction. Selector 0 expects a Currency total, 1 a Boolean button state,
 * and any other selector a NetworkResult order state.
 */
package com.elterix.android.orders.posDesignFlow.payment.check;

import androidx.lifecycle.Observer;

import com.elterix.android.bookerobject.Currency;

import network.NetworkResult;

public final class CheckPaymentObserver implements Observer {
    // Chooses which fragment handler this instance forwards to
    public final int selector;
    public final CheckPaymentFragment fragment;

    @Override
    public final void onChanged(Object object) {
        // Default catches every selector besides 0 and 1. A mistyped value such as 5 still routes
        // to handleOrderState and then needs a NetworkResult.
        switch (this.selector) {
            case 0: {
                CheckPaymentFragment.showPaymentTotal(this.fragment, (Currency)object);
                break;
            }
            case 1: {
                CheckPaymentFragment.updateButtonState(this.fragment, (Boolean)object);
                break;
            }
            default: {
                CheckPaymentFragment.handleOrderState(this.fragment, (NetworkResult)object);
                break;
            }
        }
    }

    public CheckPaymentObserver(CheckPaymentFragment checkPaymentFragment, int n) {
        this.selector = n;
        this.fragment = checkPaymentFragment;
    }
}
