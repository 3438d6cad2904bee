/*
 * Reloads the location's week after a failed save and puts it back on screen. It stores the
 * schedules in both the list fragment and its parent LocationHoursFragment and rebuilds the list
 * in location mode (1). A null result asks the parent to refresh instead.
 */
package com.elterix.android.settings.locationHours

import android.view.View
import android.widget.Toast
import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.Responses.LocationScheduleResult

class ScheduleReloadCallback(private val fragment: LocationHoursListFragment) : ApiResultCallback<LocationScheduleResult>() {
  override fun handleResponse(result: LocationScheduleResult?) {
    if (result != null) {
      // Without a listener nothing is updated and the progress view stays as it is.
      if (fragment.listener == null) return
      fragment.schedules = result.schedules
      (fragment.listener as LocationHoursFragment).schedules = fragment.schedules
      fragment.modeAdapter = LocationHoursAdapter(fragment, 1)
      fragment.listView.adapter = fragment.modeAdapter
      fragment.progressView.visibility = View.GONE
    } else {
      (fragment.listener as LocationHoursFragment).refresh()
    }
  }

  override fun handleFailure(err: VolleyError) {
    fragment.progressView.visibility = View.GONE
    fragment.activity?.let { Toast.makeText(it, "Could not load schedules", Toast.LENGTH_SHORT).show() }
  }
}
