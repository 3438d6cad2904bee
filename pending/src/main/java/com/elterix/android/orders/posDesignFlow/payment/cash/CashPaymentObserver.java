/*
 * Forwards each value emitted to an androidx lifecycle Observer to one of five static
 * CashPaymentFragment handlers, picked by the selector fixed at construction. Selectors 0 to 3
 * cast the value to Currency, and any other selector expects a NetworkResult. The selector must
 * therefore match what the observed source emits.
 */
package com.elterix.android.orders.posDesignFlow.payment.cash;

import androidx.lifecycle.Observer;

import com.elterix.android.bookerobject.Currency;

import network.NetworkResult;

public final class CashPaymentObserver implements Observer {
    // Chooses which fragment handler this instance forwards to
    public final int selector;
    public final CashPaymentFragment fragment;

    @Override
    public final void onChanged(Object object) {
        // The casts are checked only at run time. A value of the wrong type for its selector
        // throws ClassCastException before any handler runs; for example, selector 2 given a
        // NetworkResult throws.
        switch (this.selector) {
            case 0: {
                CashPaymentFragment.showPaymentTotal(this.fragment, (Currency)object);
                break;
            }
            case 1: {
                CashPaymentFragment.showBalanceChange(this.fragment, (Currency)object);
                break;
            }
            case 2: {
                CashPaymentFragment.showUsedAmount(this.fragment, (Currency)object);
                break;
            }
            case 3: {
                CashPaymentFragment.showRemainingBalance(this.fragment, (Currency)object);
                break;
            }
            default: {
                CashPaymentFragment.handleOrderState(this.fragment, (NetworkResult)object);
                break;
            }
        }
    }

    public CashPaymentObserver(CashPaymentFragment cashPaymentFragment, int n) {
        this.selector = n;
        this.fragment = cashPaymentFragment;
    }
}
