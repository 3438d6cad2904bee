package app.customer.model;

import java.util.ArrayList;

/**
 * The customer's last orders, posted by the profile for its summary tab; the list is kept by
 * reference.
 */
public final class OrdersEvent {
    public final ArrayList orders;

    public OrdersEvent(ArrayList orders) {
        this.orders = orders;
    }
}
