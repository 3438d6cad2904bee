/*
 * Routes the three NetworkResult streams of GiftsFragment to its static handlers, using the id set
 * at construction.
 */
package com.elterix.android.orders.posDesignFlow.gifts;

import androidx.lifecycle.Observer;

import network.NetworkResult;

public final class GiftsObserver implements Observer {
    public final int id;
    public final GiftsFragment fragment;

    public GiftsObserver(GiftsFragment giftsFragment, int id) {
        this.id = id;
        this.fragment = giftsFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Id 0 goes to the toolbar handler, 1 to the gifts handler, and any other id to the gift
        // cards handler; each value is cast to NetworkResult first.
        switch (this.id) {
            case 0:
                GiftsFragment.onToolbarResult(this.fragment, (NetworkResult) obj);
                return;
            case 1:
                GiftsFragment.onGiftsResult(this.fragment, (NetworkResult) obj);
                return;
            default:
                GiftsFragment.onGiftCardsResult(this.fragment, (NetworkResult) obj);
                return;
        }
    }
}
