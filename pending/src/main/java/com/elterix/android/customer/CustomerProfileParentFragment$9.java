package com.elterix.android.customer;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.CRMChildrenResult;

import customerevents.ChildListEvent;

import ec.d_2;

/**
 * Posts the children result as received; failure uses the no-argument ChildListEvent.
 */
class CustomerProfileParentFragment$9 extends ApiResultCallback<CRMChildrenResult> {
   final CustomerProfileParentFragment parentFragment;

   @Override
   public void handleResponse(CRMChildrenResult result) {
      d_2 customer = d_2.b();
      this.parentFragment.customer.getId();
      customer.i(new ChildListEvent(result));
   }

   public CustomerProfileParentFragment$9(CustomerProfileParentFragment customerProfileParentFragment) {
      this.parentFragment = customerProfileParentFragment;
   }

   @Override
   public void handleFailure(VolleyError error) {
      d_2 customer = d_2.b();
      this.parentFragment.customer.getId();
      customer.i(new ChildListEvent());
   }
}
