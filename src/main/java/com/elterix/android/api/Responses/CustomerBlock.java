/*
 * Pairs a customer with an ID sent beside it; the getter copies that ID into the customer, so
 * customer must be non-null.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.Customer;

public class CustomerBlock
{
    private long customerID;
    
    private Customer customer;

    public Customer getCustomer()
    {
        customer.setCustomerID(customerID);
        return customer;
    }
}
