/*
 * Turns the children request's outcome into a ChildrenModel posted sticky on the default EventBus,
 * so subscribers that register after the reply still receive it. The parent fragment is fixed at
 * construction and read on each reply.
 */
package com.elterix.android.customer;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.CRMChildrenResult;

import app.customer.model.ChildrenModel;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts the children result as received; failure posts a model without children.
 */
class CustomerChildrenCallback extends ApiResultCallback<CRMChildrenResult> {
   final CustomerProfileParentFragment parentFragment;

   @Override
   public void handleResponse(CRMChildrenResult result) {
      EventBus eventBus = EventBus.getDefault();
      this.parentFragment.customer.getId();
      // postSticky replaces any earlier sticky ChildrenModel, so later readers see the newest
      // reply, success or failure.
      eventBus.postSticky(new ChildrenModel(result));
   }

   public CustomerChildrenCallback(CustomerProfileParentFragment customerProfileParentFragment) {
      this.parentFragment = customerProfileParentFragment;
   }

   @Override
   public void handleFailure(VolleyError error) {
      EventBus eventBus = EventBus.getDefault();
      this.parentFragment.customer.getId();
      eventBus.postSticky(new ChildrenModel(null));
   }
}
