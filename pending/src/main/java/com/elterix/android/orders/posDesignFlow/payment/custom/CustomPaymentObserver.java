/*
 * Routes each observed value to one of five static CustomPaymentFragment handlers by the selector
 * fixed at construction. Selectors 0 to 2 expect Currency values for the total, balance and
 * change. Selector 3 expects a Boolean loading flag, and any other selector expects a
 * NetworkResult order state.
 */
package com.elterix.android.orders.posDesignFlow.payment.custom;

import androidx.lifecycle.Observer;

import com.elterix.android.bookerobject.Currency;

import network.NetworkResult;

public final class CustomPaymentObserver implements Observer {
    // Chooses which fragment handler this instance forwards to
    public final int selector;
    public final CustomPaymentFragment fragment;

    @Override
    public final void onChanged(Object object) {
        // Each cast is checked only at run time. Wiring selector 3 to a Currency source, for
        // example, throws ClassCastException on the first emitted value.
        switch (this.selector) {
            case 0: {
                CustomPaymentFragment.showTotal(this.fragment, (Currency)object);
                break;
            }
            case 1: {
                CustomPaymentFragment.showBalance(this.fragment, (Currency)object);
                break;
            }
            case 2: {
                CustomPaymentFragment.showChange(this.fragment, (Currency)object);
                break;
            }
            case 3: {
                CustomPaymentFragment.setLoading(this.fragment, (Boolean)object);
                break;
            }
            default: {
                CustomPaymentFragment.handleOrderState(this.fragment, (NetworkResult)object);
                break;
            }
        }
    }

    public CustomPaymentObserver(CustomPaymentFragment customPaymentFragment, int n) {
        this.selector = n;
        this.fragment = customPaymentFragment;
    }
}
