/*
 * Forwards clicks to one of three static handlers on a V2TipGCPaymentFragment, chosen by the type
 * fixed at construction, so one listener class can serve several buttons.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.gcPaymentTips;

import android.view.View;

public final class GcPaymentTipsClickListener implements View.OnClickListener {
    // Selects which fragment callback this listener forwards to.
    public final int type;
    public final V2TipGCPaymentFragment fragment;

    @Override
    public final void onClick(View view) {
        int i = this.type;
        V2TipGCPaymentFragment v2TipGCPaymentFragment = this.fragment;
        // Type 0 calls onBackToPaymentClick and 1 calls onApplyButtonClick. Every other value,
        // negatives included, reaches onGiftCertificateClick.
        switch (i) {
            case 0:
                V2TipGCPaymentFragment.onBackToPaymentClick(v2TipGCPaymentFragment, view);
                return;
            case 1:
                V2TipGCPaymentFragment.onApplyButtonClick(v2TipGCPaymentFragment, view);
                return;
            default:
                V2TipGCPaymentFragment.onGiftCertificateClick(v2TipGCPaymentFragment, view);
                return;
        }
    }

    public GcPaymentTipsClickListener(V2TipGCPaymentFragment v2TipGCPaymentFragment, int i) {
        this.type = i;
        this.fragment = v2TipGCPaymentFragment;
    }
}
