/*
 * Holds the given customers list by reference, without copying it.
 */
package app.customer.model;

import java.util.ArrayList;

public final class CustomerListModel {
   public final ArrayList customers;

    public CustomerListModel(ArrayList customers) {
        this.customers = customers;
    }

};
