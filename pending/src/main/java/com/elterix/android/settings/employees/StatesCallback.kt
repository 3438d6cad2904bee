/*
 * Fills the fragment's state spinner from a states response and selects the state given to the
 * constructor; an empty or missing list hides the state container instead.
 */
package com.elterix.android.settings.employees

import android.view.View
import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.Responses.StatesResult

class StatesCallback(private val fragment: EmployeeCreateFragment, state: String?) : ApiResultCallback<StatesResult?>() {
    private var state: String? = null
    override fun handleResponse(result: StatesResult?) {
        // A null result changes nothing on screen.
        if (result != null) {
            if (result.results != null && result.results.size > 0) {
                fragment.stateContainer.setVisibility(View.VISIBLE)
                fragment.stateAdapter = StateSpinnerAdapter(fragment.getActivity(), result.results)
                fragment.stateSpinner.setAdapter(fragment.stateAdapter)
                if (state != null) {
                    fragment.stateSpinner.setSelection(fragment.stateAdapter.positionOf(state))
                } else {
                    // With no preset state, the selection index equals the number of results, so
                    // three states select position 3.
                    fragment.stateSpinner.setSelection(result.results.size)
                }
            } else {
                fragment.stateContainer.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Failures are ignored, so the spinner and container keep their previous state.
     */
    override fun handleFailure(e: VolleyError) {}

    init {
        this.state = state
    }
}
