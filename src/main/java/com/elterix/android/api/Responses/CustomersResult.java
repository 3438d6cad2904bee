/*
 * Carries a list of customer blocks; getResultList copies each block's Customer into a new list in
 * block order, while getResult returns the blocks as stored.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.Customer;

import java.util.ArrayList;

public class CustomersResult extends BookerResult {
    private ArrayList<CustomerBlock> customers;

    public ArrayList<CustomerBlock> getResult() {
        return customers;
    }

    public ArrayList<Customer> getResultList() {
        ArrayList<Customer> cl = new ArrayList<>();
        for (CustomerBlock customer : customers) {
            cl.add(customer.getCustomer());
        }

        return cl;
    }
}
