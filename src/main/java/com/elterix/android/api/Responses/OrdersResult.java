/*
 * Result carrying an array of orders, stored as results and read through getOrders.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.Order;

public class OrdersResult extends BookerResult {
    private Order[] results;

    public Order[] getOrders() {
        return results;
    }

}
