/*
 * Routes a click to one of two static handlers on CustomTipV1VantiveFragment, chosen by the kind
 * fixed at construction, so one listener class can serve more than one view of the same fragment.
 */
package com.elterix.android.orders.posDesignFlow.payment.vantive;

import android.view.View;

public final class CustomTipClickListener implements View.OnClickListener {
    public final int kind;
    public final CustomTipV1VantiveFragment fragment;

    public CustomTipClickListener(
            CustomTipV1VantiveFragment mainFragment,
            int kind) {
        this.kind = kind;
        this.fragment = mainFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only 0 picks the primary handler; every other value, such as 1 or -1, falls through to
        // the secondary one.
        switch (this.kind) {
            case 0:
                CustomTipV1VantiveFragment.onPrimaryClick(this.fragment, view);
                return;
            default:
                CustomTipV1VantiveFragment.onSecondaryClick(this.fragment, view);
                return;
        }
    }
}
