/*
 * Forwards each LiveData value to a static TipFragment handler along with the fragment. Action 0
 * casts the value to an ArrayList, action 1 to a Boolean, and every other action to a
 * NetworkResult. A value of the wrong type for its branch throws ClassCastException at the cast.
 */
package com.elterix.android.orders.posDesignFlow.tip;

import androidx.lifecycle.Observer;

import network.NetworkResult;

import java.util.ArrayList;

// Routes a LiveData update to the TipFragment handler selected by action.
public final class TipObserver implements Observer {
    public final int action;
    public final TipFragment fragment;

    public TipObserver(TipFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        TipFragment fragment = this.fragment;
        switch (action) {
            case 0:
                TipFragment.handleTipOptions(fragment, (ArrayList) value);
                return;
            case 1:
                TipFragment.handleEnabledChanged(fragment, (Boolean) value);
                return;
            default:
                TipFragment.handleTipState(fragment, (NetworkResult) value);
                return;
        }
    }
}
