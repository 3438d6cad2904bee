/*
 * Result carrying one order in a package-private field, read through getOrder.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.Order;

public class OrderAttributionResult extends BookerResult {



    Order order;

    public Order getOrder() {
        return order;
    }
}
