/*
 * Immutable page of items for one customer id, with a count and a flag telling whether more pages
 * follow; the list is kept by reference.
 */
package app.customer.model;

import java.util.ArrayList;

public final class AppointmentPageEvent {
   public final boolean hasMore;
   public final ArrayList items;
   public final long customerId;
   public final int count;

    public AppointmentPageEvent(long customerId, int count, ArrayList items, boolean hasMore) {
        this.count = count;
        this.customerId = customerId;
        this.items = items;
        this.hasMore = hasMore;
    }

}
