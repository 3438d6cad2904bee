/*
 * Unwraps the customer block so callers get a Customer with its ID set.
 */
package com.elterix.android.api.Responses;

import com.elterix.android.bookerobject.Customer;

public class CustomerResult extends BookerResult
{
    private CustomerBlock customer;

    /**
     * Requires the customer block to be present, because it is dereferenced directly.
     */
    public Customer getResult()
    {
        return customer.getCustomer();
    }
}
