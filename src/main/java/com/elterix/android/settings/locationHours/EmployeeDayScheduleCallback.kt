package com.elterix.android.settings.locationHours

import android.view.View
import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.BookerApi
import com.elterix.android.api.Responses.EmployeeDayScheduleResult

/**
 * Shows the employee's schedule. When the employee has none, it starts building one.
 */
class EmployeeDayScheduleCallback(private val parent: EmployeeScheduleLoadCallback) : ApiResultCallback<EmployeeDayScheduleResult>() {
  override fun handleResponse(result: EmployeeDayScheduleResult?) {
    if (result != null) {
      parent.fragment.employeeSchedules = result.result
      // A null list and an empty list are treated alike. A null result does nothing.
      if (parent.fragment.employeeSchedules == null || parent.fragment.employeeSchedules.size == 0) {
        // No employee schedule yet: load the location's default week to build one
        BookerApi.getLocationWeeklyDaySchedule(parent.fragment, true, null, null, EmployeeScheduleSaveCallback(parent.fragment))
      } else {
        parent.fragment.adapter = LocationHoursAdapter(parent.fragment, 0)
        parent.fragment.listView.adapter = parent.fragment.adapter
        // On success the progress view is hidden only here. The build path goes through
        // ScheduleRefreshCallback and comes back to this callback.
        parent.fragment.progressView.visibility = View.GONE
      }
    }
  }

  override fun handleFailure(err: VolleyError) {
    parent.fragment.progressView.visibility = View.GONE
  }
}
