/*
 * Dispatches a click on a view to one of four handlers on ReviewPaymentWithTipFragment, chosen by
 * the selector fixed when the listener is created, so one listener class can serve several buttons
 * on the same screen.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.reviewPayment;

import android.view.View;

public final class ReviewPaymentClickListener implements View.OnClickListener {
    public final int selector;
    public final ReviewPaymentWithTipFragment fragment;

    @Override
    public final void onClick(View it) {
        // selector picks the fragment handler for the clicked view
        switch (selector) {
            case 0: ReviewPaymentWithTipFragment.onTipButtonClicked(fragment, (View) it); return;
            case 1: ReviewPaymentWithTipFragment.onNoTipClicked(fragment, (View) it); return;
            case 2: ReviewPaymentWithTipFragment.onCustomTipClicked(fragment, (View) it); return;
            // Selectors outside 0 to 2 all fall through to the continue handler.
            default: ReviewPaymentWithTipFragment.onContinueClicked(fragment, (View) (it)); return;
        }
    }

    public ReviewPaymentClickListener(ReviewPaymentWithTipFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }
}
