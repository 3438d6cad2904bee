/*
 * Dispatches clicks on VantiveSwipeCreditCardPaymentFragment views to its primary, secondary or
 * tertiary static click handler, chosen by the kind given at construction, so each button can get
 * its own instance.
 */
package com.elterix.android.orders.posDesignFlow.payment.vantive.reader;

import android.view.View;

public final class VantiveSwipeClickListener implements View.OnClickListener {
    public final int kind;
    public final VantiveSwipeCreditCardPaymentFragment fragment;

    public VantiveSwipeClickListener(
            VantiveSwipeCreditCardPaymentFragment mainFragment,
            int kind) {
        this.kind = kind;
        this.fragment = mainFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kinds 0 and 1 are matched exactly. Every other value, including negatives, goes to the
        // tertiary handler.
        switch (this.kind) {
            case 0:
                VantiveSwipeCreditCardPaymentFragment.onPrimaryClick(this.fragment, view);
                return;
            case 1:
                VantiveSwipeCreditCardPaymentFragment.onSecondaryClick(this.fragment, view);
                return;
            default:
                VantiveSwipeCreditCardPaymentFragment.onTertiaryClick(this.fragment, view);
                return;
        }
    }
}
