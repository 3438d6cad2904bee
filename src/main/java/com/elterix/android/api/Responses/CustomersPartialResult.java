/*
 * Holds a list of partial customer blocks; getResult returns the blocks themselves, while
 * getResultList unwraps each block into its Customer.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.Customer;

import java.util.ArrayList;

public class CustomersPartialResult extends BookerResult {
    private ArrayList<CustomerPartialBlock> customersPartial;

    public ArrayList<CustomerPartialBlock> getResult() {
        return customersPartial;
    }

    /**
     * Builds a new list on each call, keeping the order of the blocks.
     */
    public ArrayList<Customer> getResultList() {
        ArrayList<Customer> cl = new ArrayList<>();
        for (CustomerPartialBlock customer : customersPartial) {
            cl.add(customer.getCustomer());
        }

        return cl;
    }
}
