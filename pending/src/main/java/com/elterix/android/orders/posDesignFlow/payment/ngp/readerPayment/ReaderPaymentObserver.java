/*
 * Forwards each observed value to one of seven static handlers on ReaderPaymentFragment, picked by
 * the selector given at construction; the cast in each case has to match the type that the
 * observed source emits, or a ClassCastException is thrown.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.readerPayment;

import androidx.lifecycle.Observer;

import com.elterix.android.bookerobject.Currency;

import common.NetworkResult;

public final class ReaderPaymentObserver implements Observer {
    public final int selector;
    public final ReaderPaymentFragment fragment;

    @Override
    public final void onChanged(Object it) {
        // selector picks the fragment handler that receives the value
        switch (selector) {
            case 1: ReaderPaymentFragment.onAmountChanged(fragment, (Currency) (it)); return;
            case 2: ReaderPaymentFragment.onTotalChanged(fragment, (Currency) (it)); return;
            case 5: ReaderPaymentFragment.onPaymentResult(fragment, (NetworkResult) (it)); return;
            case 4: ReaderPaymentFragment.onLoadingChanged(fragment, (Boolean) (it)); return;
            // Where default sits among the cases does not change matching: selectors 0 to 5 still
            // reach their own case, and only other values, such as 6, reach onCompletionResult.
            default: ReaderPaymentFragment.onCompletionResult(fragment, (NetworkResult) (it)); return;
            case 3: ReaderPaymentFragment.onMessageChanged(fragment, (String) (it)); return;
            case 0: ReaderPaymentFragment.onEventReceived(fragment, (common.Event2) (it)); return;
        }
    }

    public ReaderPaymentObserver(ReaderPaymentFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }
}
