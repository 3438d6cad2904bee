/*
 * Callback interface that hands the chosen Customer to its implementer.
 */
package com.elterix.android.customer.search;

import com.elterix.android.bookerobject.Customer;

public interface CustomerSelectListener {
   void onCustomerSelected(Customer customer);
}
