/*
 * One Observer type serves two LiveData streams of AddToOrderItemsListFragment. Selector 0
 * forwards each value as a NetworkResult to onNetworkResult, and any other selector forwards it as
 * an Order to onOrderChanged.
 */
package com.elterix.android.orders.posDesignFlow.cart;

import androidx.lifecycle.Observer;

import com.elterix.android.bookerobject.Order;

import network.NetworkResult;

public final class AddToOrderItemsObserver
        implements Observer {
    public final int selector;
    public final AddToOrderItemsListFragment fragment;

    public AddToOrderItemsObserver(AddToOrderItemsListFragment fragment, int i) {
        this.selector = i;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        int i = this.selector;
        AddToOrderItemsListFragment addToOrderItemsListFragment = this.fragment;
        // If the selector does not match the stream's value type, the cast fails with
        // ClassCastException.
        switch (i) {
            case 0:
                AddToOrderItemsListFragment.onNetworkResult(addToOrderItemsListFragment, (NetworkResult) value);
                return;
            default:
                AddToOrderItemsListFragment.onOrderChanged(addToOrderItemsListFragment, (Order) value);
        }
    }
}
