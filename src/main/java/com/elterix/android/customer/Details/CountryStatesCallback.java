/*
 * Fills a state spinner when the states request for a country returns. The state row is shown and
 * populated when results exist and hidden when the list is empty. A saved state, if one was given,
 * is preselected through the adapter's findPositionOf.
 */
package com.elterix.android.customer.Details;

import android.view.View;
import android.widget.Spinner;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.StatesResult;
import com.elterix.android.settings.employees.StateSpinnerAdapter;

class CountryStatesCallback extends ApiResultCallback<StatesResult> {
	   View stateLayout;

	   Spinner adressStateSpinner;

	   ProfileDetailsEditFragment fragment;

	   String state;

	   /**
	    * The view is the state row to show or hide, the spinner receives the adapter, and the
	    * string is the state to preselect, which may be null.
	    */
	   public CountryStatesCallback(ProfileDetailsEditFragment profileDetailsEditFragment, View view, Spinner spinner, String str) {
	      this.fragment = profileDetailsEditFragment;
	      this.stateLayout = view;
	      this.adressStateSpinner = spinner;
	      this.state = str;
	   }

	   /**
	    * A failed request is ignored, so the state row and spinner keep whatever they showed
	    * before.
	    */
	   @Override
	   public void handleFailure(VolleyError volleyError) {
	   }

	   @Override
	   public void handleResponse(StatesResult statesResult) {
	      // A null response changes nothing, while an empty or null result list hides the state
	      // row.
	      if (statesResult != null) {
	         if (statesResult.getResults() != null && statesResult.getResults().size() > 0) {
	            this.stateLayout.setVisibility(View.VISIBLE);
	            StateSpinnerAdapter stateSpinnerAdapter = new StateSpinnerAdapter(this.fragment.getActivity(), statesResult.getResults());
	            this.adressStateSpinner.setAdapter(stateSpinnerAdapter);
	            if (this.state != null) {
	               this.adressStateSpinner.setSelection(stateSpinnerAdapter.findPositionOf(this.state));
	               return;
	            } else {
	               // With no saved state, the selection index is the list size, which is one past
	               // the last result. For example, three states select position 3.
	               this.adressStateSpinner.setSelection(statesResult.getResults().size());
	               return;
	            }
	         } else {
	            // The state field disappears when no states exist.
	            this.stateLayout.setVisibility(View.GONE);
	         }
	      }
	   }
	}
