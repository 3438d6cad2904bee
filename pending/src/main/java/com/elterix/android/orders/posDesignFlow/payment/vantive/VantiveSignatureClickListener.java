/*
 * Dispatches clicks on VantiveSignatureFragment views to one of three static handlers picked by
 * the kind set at construction: the tip click, opening the hand-back screen, or clearing the
 * signature.
 */
package com.elterix.android.orders.posDesignFlow.payment.vantive;

import android.view.View;

public final class VantiveSignatureClickListener implements View.OnClickListener {
    public final int kind;
    public final VantiveSignatureFragment fragment;

    public VantiveSignatureClickListener(
            VantiveSignatureFragment mainFragment,
            int kind) {
        this.kind = kind;
        this.fragment = mainFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kinds 0 and 1 are matched exactly; any other value, such as 2 or 7, clears the
        // signature.
        switch (this.kind) {
            case 0:
                VantiveSignatureFragment.onTipClick(this.fragment, view);
                return;
            case 1:
                VantiveSignatureFragment.openHandBackScreen(this.fragment, view);
                return;
            default:
                VantiveSignatureFragment.onClearSignatureClicked(this.fragment, view);
                return;
        }
    }
}
