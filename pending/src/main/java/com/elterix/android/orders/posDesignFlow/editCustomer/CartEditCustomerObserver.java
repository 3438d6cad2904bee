/*
 * Routes LiveData values to one of four static handlers on CartEditCustomer, with the handler
 * chosen by the id fixed at construction, so one class can act as several separate observers of
 * the same fragment.
 */
package com.elterix.android.orders.posDesignFlow.editCustomer;

import androidx.lifecycle.Observer;

import com.elterix.android.bookerobject.Order;

import network.NetworkResult;

public final class CartEditCustomerObserver implements Observer {
    public final int id;
    public final CartEditCustomer fragment;

    public CartEditCustomerObserver(CartEditCustomer cartEditCustomer, int id) {
        this.id = id;
        this.fragment = cartEditCustomer;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Ids 0, 1 and 2 each select their own handler, and every other id goes to
        // onUpdateCustomerResult. Each cast throws ClassCastException if the observed value has
        // another type.
        switch (this.id) {
            case 0:
                CartEditCustomer.onOrderChanged(this.fragment, (Order) obj);
                return;
            case 1:
                CartEditCustomer.onAddCustomerResult(this.fragment, (NetworkResult) obj);
                return;
            case 2:
                CartEditCustomer.onDropdownStateResult(this.fragment, (NetworkResult) obj);
                return;
            default:
                CartEditCustomer.onUpdateCustomerResult(this.fragment, (NetworkResult) obj);
                return;
        }
    }
}
