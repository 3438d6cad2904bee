/*
 * Forwards each NetworkResult emitted by LiveData to one of two static handlers on an
 * OrdersNavigationFragment, picked by the selector fixed at construction. Selector 0 goes to
 * handleNetworkResult, and any other value goes to handleSecondaryNetworkResult. Both handlers
 * receive the same fragment instance held by this observer.
 */
package com.elterix.android.orders;

import androidx.lifecycle.Observer;

import network.NetworkResult;

public final class OrdersNavigationObserver implements Observer {
    // Selects which fragment callback handles the emitted value.
    public final int selector;
    public final OrdersNavigationFragment fragment;

    public OrdersNavigationObserver(OrdersNavigationFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object object) {
        // The cast runs before the switch, so a value that is not a NetworkResult throws
        // ClassCastException whatever the selector is, while null passes through to the handler.
        NetworkResult networkResult = (NetworkResult)object;
        OrdersNavigationFragment ordersNavigationFragment = this.fragment;
        switch (this.selector) {
            case 0: {
                OrdersNavigationFragment.handleNetworkResult(ordersNavigationFragment, networkResult);
                return;
            }
            default: {
                OrdersNavigationFragment.handleSecondaryNetworkResult(ordersNavigationFragment, networkResult);
                return;
            }
        }
    }
}
