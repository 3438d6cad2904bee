/*
 * Fills the state spinner of an address row once a states list arrives. A non-empty list shows the
 * state layout and binds a StateSpinnerAdapter over the results. It selects the given state when
 * one is known. An empty or null list hides the layout, and a null response or a failure leaves
 * the views as they were.
 */
package com.elterix.android.customer.Details;

import android.view.View;
import android.widget.Spinner;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.StatesResult;
import com.elterix.android.settings.employees.StateSpinnerAdapter;

class StatesResultCallback extends ApiResultCallback<StatesResult> {

   final ProfileDetailsEditFragment fragment;
   final View stateLayout;
   final Spinner stateSpinner;
   final String state;

   @Override
   public void handleFailure(VolleyError error) {
   }

   @Override
   public void handleResponse(StatesResult response) {
      if (response != null) {
         if (response.getResults() != null && response.getResults().size() > 0) {
            stateLayout.setVisibility(View.VISIBLE);
            StateSpinnerAdapter stateAdapter = new StateSpinnerAdapter(fragment.getActivity(), response.getResults());
            stateSpinner.setAdapter(stateAdapter);
            if(state != null) {
               // The adapter maps the saved state string to its position in the new list.
               stateSpinner.setSelection(stateAdapter.findPositionOf(state));
            } else {
               // With no saved state, the selection goes to the position equal to the result
               // count, one past the last state's index: 5 states select position 5.
               stateSpinner.setSelection(response.getResults().size());
            }
         } else {
            stateLayout.setVisibility(View.GONE);
         }
      }
   }

   public StatesResultCallback(ProfileDetailsEditFragment fragment, View stateLayout, Spinner stateSpinner, String state){
      this.fragment = fragment;
      this.stateLayout = stateLayout;
      this.stateSpinner = stateSpinner;
      this.state = state;

   }
}
