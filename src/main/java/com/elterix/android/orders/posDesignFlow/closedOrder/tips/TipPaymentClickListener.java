/*
 * Dispatches tip payment method clicks to V2TipPaymentSelectionFragment, one handler per kind: 0
 * cash, 1 custom, 2 gift card, 3 manual card, 4 non-integrated card, 5 Vantive swipe, and any
 * other value card on file. The kind is fixed when the listener is made, so each view gets its own
 * instance.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips;

import android.view.View;

public final class TipPaymentClickListener implements View.OnClickListener {
    public final int kind;
    public final V2TipPaymentSelectionFragment fragment;

    public TipPaymentClickListener(V2TipPaymentSelectionFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        V2TipPaymentSelectionFragment v2TipPaymentSelectionFragment = this.fragment;
        switch (i) {
            case 0:
                V2TipPaymentSelectionFragment.onCashClick(v2TipPaymentSelectionFragment, view);
                return;
            case 1:
                V2TipPaymentSelectionFragment.onCustomClick(v2TipPaymentSelectionFragment, view);
                return;
            case 2:
                V2TipPaymentSelectionFragment.onGiftCardClick(v2TipPaymentSelectionFragment, view);
                return;
            case 3:
                V2TipPaymentSelectionFragment.onManualCcClick(v2TipPaymentSelectionFragment, view);
                return;
            case 4:
                V2TipPaymentSelectionFragment.onNonIntCcClick(v2TipPaymentSelectionFragment, view);
                return;
            case 5:
                V2TipPaymentSelectionFragment.onVantiveSwipeClick(v2TipPaymentSelectionFragment, view);
                return;
            // The card-on-file handler is the fallback, so a kind of 6 or an out-of-range value
            // both end up here.
            default:
                V2TipPaymentSelectionFragment.onCardOnFileClick(v2TipPaymentSelectionFragment, view);
                return;
        }
    }
}
