/*
 * Handles an orders request by copying the non-null orders into a new list and passing it to
 * d_2.b().i as an OrderListEvent. Failure passes null instead, so a receiver can tell a failed
 * request from a customer with no orders.
 */
package com.elterix.android.customer;

import customerevents.OrderListEvent;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.OrdersResult;
import com.elterix.android.bookerobject.Order;

import ec.d_2;

import java.util.ArrayList;

class CustomerProfileParentFragment$7 extends ApiResultCallback<OrdersResult> {
    final CustomerProfileParentFragment parentFragment;

    @Override
    public void handleResponse(OrdersResult result) {
        ArrayList<Order> _orders = new ArrayList<>();
        // Only the orders list is checked for null; the result itself must be non-null. A null
        // list yields an empty event.
        if (result.getOrders() != null) {
            for (Order a : result.getOrders()) {
                if (a != null) {
                    _orders.add(a);
                }
            }
        }
        d_2 customer = d_2.b();
        this.parentFragment.customer.getCustomerID();
        customer.i(new OrderListEvent(_orders));
    }

    public CustomerProfileParentFragment$7(CustomerProfileParentFragment customerProfileParentFragment, Fragment fragment, String str) {
        super(fragment, str);
        this.parentFragment = customerProfileParentFragment;
    }

    @Override
    public void handleFailure(VolleyError error) {
        d_2 customer = d_2.b();
        this.parentFragment.customer.getCustomerID();
        customer.i(new OrderListEvent(null));
    }
}
