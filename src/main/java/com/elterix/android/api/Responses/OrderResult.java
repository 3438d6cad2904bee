/*
 * Result carrying a single order, read through getOrder.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.Order;

public class OrderResult extends BookerResult {

    private Order order;


    public Order getOrder() {
        return order;
    }
}
