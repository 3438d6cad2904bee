/*
 * Handles the reply to a customer request by storing the result in the parent fragment's customer
 * field and passing a CustomerProfileEvent, then a CustomerStatsEvent, to d_2.b().i. On failure
 * the customer already held is passed again unchanged.
 */
package com.elterix.android.customer;

import customerevents.CustomerProfileEvent;
import customerevents.CustomerStatsEvent;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.CustomerResult;
import com.elterix.android.bookerobject.Customer;

import ec.d_2;

class CustomerProfileParentFragment$4 extends ApiResultCallback<CustomerResult> {
    final CustomerProfileParentFragment parentFragment;

    @Override
    public void handleResponse(CustomerResult result) {
       // The field is overwritten even when the result is null, so the profile event then carries
       // null.
       this.parentFragment.customer = result.getResult();
       if (this.parentFragment.customer != null) {
          this.parentFragment.customer.getCustomerID();
       }
       d_2.b().i(new CustomerProfileEvent(this.parentFragment.customer));
       // The stats event always follows the profile event; without a customer it carries null
       // stats.
       if (result.getResult() != null) {
          this.parentFragment.customer.getCustomerID();
          d_2.b().i(new CustomerStatsEvent(result.getResult().getCustomerStats()));
       } else {
          if (this.parentFragment.customer != null) {
             this.parentFragment.customer.getCustomerID();
          }
          d_2.b().i(new CustomerStatsEvent(null));
       }

    }

    public CustomerProfileParentFragment$4(CustomerProfileParentFragment customerProfileParentFragment, Fragment fragment, String str) {
       super(fragment, str);
       this.parentFragment = customerProfileParentFragment;
    }

    /**
     * The stored customer must be non-null here, because getCustomerID is called on it directly.
     */
    @Override
    public void handleFailure(VolleyError error) {
       d_2 customer = d_2.b();
       this.parentFragment.customer.getCustomerID();
       Customer customer2 = this.parentFragment.customer;
       customer.i(new CustomerProfileEvent(customer2));
    }

}
