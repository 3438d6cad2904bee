/*
 * Passes each value observed from a LiveData to one of four ReviewPaymentWithTipFragment handlers,
 * selected by the integer given at construction; the fragment and selector are final and do not
 * change after that.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.reviewPayment;

import androidx.lifecycle.Observer;

import com.elterix.android.bookerobject.Currency;
import com.elterix.android.bookerobject.Order;
import com.elterix.android.orders.posDesignFlow.payment.ngp.CreditCardEntryType;

import common.NetworkResult;

public final class ReviewPaymentObserver implements Observer {
    public final int selector;
    public final ReviewPaymentWithTipFragment fragment;

    @Override
    public final void onChanged(Object it) {
        // selector picks the fragment handler that receives the value
        switch (selector) {
            case 1: ReviewPaymentWithTipFragment.onPaymentResult(fragment, (NetworkResult) (it)); return;
            case 2: ReviewPaymentWithTipFragment.onEntryTypeChanged(fragment, (CreditCardEntryType) (it)); return;
            case 0: ReviewPaymentWithTipFragment.onOrderChanged(fragment, (Order) (it)); return;
            // Any selector besides 0, 1 and 2 treats the value as Currency; a value of another
            // type arriving here throws ClassCastException.
            default: ReviewPaymentWithTipFragment.onAmountChanged(fragment, (Currency) (it)); return;
        }
    }

    public ReviewPaymentObserver(ReviewPaymentWithTipFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }
}
