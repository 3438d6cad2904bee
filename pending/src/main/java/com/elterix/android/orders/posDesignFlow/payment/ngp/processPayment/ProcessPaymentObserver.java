/*
 * Routes each value emitted by an observed LiveData to one of four static handlers on
 * ProcessPaymentFragment, chosen by the integer fixed at construction, so a single observer class
 * serves several different observations.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.processPayment;

import androidx.lifecycle.Observer;

import com.elterix.android.bookerobject.Currency;
import com.elterix.android.orders.posDesignFlow.payment.ngp.CreditCardEntryType;

public final class ProcessPaymentObserver implements Observer {
    public final int selector;
    public final ProcessPaymentFragment fragment;

    @Override
    public final void onChanged(Object it) {
        // selector picks the fragment handler that receives the value
        switch (selector) {
            case 0: ProcessPaymentFragment.onEntryTypeChanged(fragment, (CreditCardEntryType) it); return;
            case 1: ProcessPaymentFragment.onAmountChanged(fragment, (Currency) it); return;
            case 2: ProcessPaymentFragment.onTotalChanged(fragment, (Currency) it); return;
            // Any selector other than 0, 1 or 2 lands here, so the observed value must be a
            // common.Event2 or the cast throws ClassCastException.
            default: ProcessPaymentFragment.onEventReceived(fragment, (common.Event2) (it)); return;
        }
    }

    public ProcessPaymentObserver(ProcessPaymentFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }
}
