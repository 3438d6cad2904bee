/*
 * Receives a customer once it is available to the caller.
 */
package com.elterix.android.NewCustomer;

import com.elterix.android.bookerobject.Customer;

public interface CustomerCallback {
    void onCustomerReady(Customer newCustomer);
}
