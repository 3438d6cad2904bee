package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.Customer;

/**
 * Use this for the limited customer, which only carries a partial set of customer fields.
 */
public class CustomerPartialBlock
{
    private Customer customerPartial;
    private long customerID;
    
    /**
     * Stamps customerID onto the partial customer on every call; throws if customerPartial is
     * null.
     */
    public Customer getCustomer()
    {
        customerPartial.setCustomerID(customerID);
        return customerPartial;
    }
}
