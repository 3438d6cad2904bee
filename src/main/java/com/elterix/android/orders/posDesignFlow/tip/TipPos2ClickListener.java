/*
 * Forwards a view click to one of three static TipFragmentPos2 handlers, passing the fragment and
 * the clicked view. Action 0 selects the first tip-option handler, action 1 the second, and any
 * other value the third, so no action value is rejected.
 */
package com.elterix.android.orders.posDesignFlow.tip;

import android.view.View;

// Routes a click to the TipFragmentPos2 handler selected by action.
public final class TipPos2ClickListener implements View.OnClickListener {
    public final int action;
    public final TipFragmentPos2 fragment;

    public TipPos2ClickListener(TipFragmentPos2 fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        TipFragmentPos2 fragment = this.fragment;
        switch (action) {
            case 0:
                TipFragmentPos2.handleTipOption1Click(fragment, v);
                return;
            case 1:
                TipFragmentPos2.handleTipOption2Click(fragment, v);
                return;
            default:
                TipFragmentPos2.handleTipOption3Click(fragment, v);
                return;
        }
    }
}
