/*
 * Handles a customer notes request by passing a NoteListEvent to d_2.b().i: on success it wraps
 * the whole result unchanged, and on failure it uses the no-argument constructor.
 */
package com.elterix.android.customer;

import customerevents.NoteListEvent;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.CustomerNotesResult;

import ec.d_2;

class CustomerProfileParentFragment$8 extends ApiResultCallback<CustomerNotesResult> {
   final CustomerProfileParentFragment parentFragment;

   @Override
   public void handleResponse(CustomerNotesResult result) {
      d_2 customer = d_2.b();
      this.parentFragment.customer.getCustomerID();
      // The result goes in unfiltered, so a null result is wrapped as it is.
      customer.i(new NoteListEvent(result));
   }

   public CustomerProfileParentFragment$8(CustomerProfileParentFragment customerProfileParentFragment, Fragment fragment, String str) {
      super(fragment, str);
      this.parentFragment = customerProfileParentFragment;
   }

   @Override
   public void handleFailure(VolleyError error) {
      d_2 customer = d_2.b();
      this.parentFragment.customer.getCustomerID();
      customer.i(new NoteListEvent());
   }
}
