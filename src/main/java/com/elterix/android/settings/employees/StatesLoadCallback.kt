/*
 * Fills the state spinner from a states lookup and shows the state row only when the lookup
 * returned states. Failures are ignored, so the row stays as it was.
 */
package com.elterix.android.settings.employees

import android.view.View
import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.Responses.StatesResult

class StatesLoadCallback(private val fragment: EmployeeCreateFragment, private val state: String?) : ApiResultCallback<StatesResult>() {
  override fun handleResponse(result: StatesResult?) {
    if (result != null) {
      if (result.results != null && result.results.size > 0) {
        fragment.statesLayout.visibility = View.VISIBLE
        fragment.stateAdapter = StateSpinnerAdapter(fragment.activity, result.results)
        fragment.stateSpinner.adapter = fragment.stateAdapter
        // A known state is selected by its position in the adapter; with none, the position equal
        // to the result count is selected, for example 3 for three states.
        if (state != null) {
          fragment.stateSpinner.setSelection(fragment.stateAdapter.findPositionOf(state))
        } else {
          fragment.stateSpinner.setSelection(result.results.size)
        }
      } else {
        fragment.statesLayout.visibility = View.GONE
      }
    }
  }

  override fun handleFailure(err: VolleyError) {
  }
}
