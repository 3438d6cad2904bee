/*
 * Forwards a view click to a static EditTipFragment handler, together with the fragment and the
 * clicked view. Action 0 selects the tip handler, and every other value, not just 1, selects the
 * cancel handler.
 */
package com.elterix.android.orders.posDesignFlow.tip;

import android.view.View;

// Routes a click to the EditTipFragment handler selected by action.
public final class EditTipClickListener implements View.OnClickListener {
    public final int action;
    public final EditTipFragment fragment;

    public EditTipClickListener(EditTipFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        EditTipFragment fragment = this.fragment;
        switch (action) {
            case 0:
                EditTipFragment.handleTipClick(fragment, v);
                return;
            default:
                EditTipFragment.handleTipCancelClick(fragment, v);
                return;
        }
    }
}
