/*
 * Routes LiveData updates into static handlers on CartMembershipsListFragment, with one observer
 * per stream and an integer picking the handler. Index 0 expects Order values and passes them to
 * onOrderChanged; any other index expects a NetworkResult and calls onMembershipsResult.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipList;

import androidx.lifecycle.Observer;

import com.elterix.android.bookerobject.Order;

import network.NetworkResult;

public final class CartMembershipsObserver implements Observer {
    public final CartMembershipsListFragment fragment;
    public final int index;

    @Override
    // forwards the new value to the fragment handler selected by index
    public final void onChanged(Object obj) {
        int i = this.index;
        CartMembershipsListFragment cartMembershipsListFragment = this.fragment;
        switch (i) {
            case 0:
                // A value of the wrong type for the chosen index fails this cast with
                // ClassCastException, while a null passes the cast and reaches the handler.
                CartMembershipsListFragment.onOrderChanged(cartMembershipsListFragment, (Order) obj);
                return;
            default:
                CartMembershipsListFragment.onMembershipsResult(cartMembershipsListFragment, (NetworkResult) obj);
                return;
        }
    }

    public CartMembershipsObserver(CartMembershipsListFragment cartMembershipsListFragment, int i) {
        this.index = i;
        this.fragment = cartMembershipsListFragment;
    }
}
