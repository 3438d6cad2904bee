/*
 * Forwards a click, with the clicked view, to V2ManageTipsFragment's continue or cancel handler,
 * chosen by the kind given at construction.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips;

import android.view.View;

public final class ManageTipsClickListener implements View.OnClickListener {
    public final int kind;
    public final V2ManageTipsFragment fragment;

    public ManageTipsClickListener(V2ManageTipsFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        V2ManageTipsFragment v2ManageTipsFragment = this.fragment;
        switch (i) {
            case 0:
                V2ManageTipsFragment.onContinueClick(v2ManageTipsFragment, view);
                return;
            // Every kind except 0 reaches this branch, so any unexpected kind acts as cancel.
            default:
                V2ManageTipsFragment.onCancelClick(v2ManageTipsFragment, view);
                return;
        }
    }
}
