package com.elterix.android.settings.locationHours

import android.view.View
import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.Responses.LocationScheduleResult
import com.elterix.bookerandroid.R
import app.util.AppUtils

/**
 * Stores the loaded location schedules, shows them through an adapter in location mode (1), and
 * hides the progress view.
 */
class ScheduleLoadCallback(private val fragment: LocationHoursListFragment) : ApiResultCallback<LocationScheduleResult>() {
  override fun handleResponse(result: LocationScheduleResult) {
    fragment.schedules = result.schedules
    fragment.adapter = LocationHoursAdapter(fragment, 1)
    fragment.listView.adapter = fragment.adapter
    fragment.progressView.visibility = View.GONE
  }

  override fun handleFailure(err: VolleyError) {
    // On failure the progress view is hidden and this alert appears. The list keeps its old
    // adapter.
    fragment.progressView.visibility = View.GONE
    AppUtils.showCustomAlert(fragment.context!!, err.message, fragment.getString(R.string.error_updating_schedule), fragment.getString(R.string.ok), null, false, DismissDialogClickListener(0), null)
  }
}
