/*
 * Runs after an employee schedule is saved. It reloads the location's week and hands it to
 * EmployeeScheduleLoadCallback, which then reloads the employee's schedule. Without an employee
 * nothing happens, and a failed save leaves the page through OnBackPressed.
 */
package com.elterix.android.settings.locationHours

import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.BookerApi
import com.elterix.android.api.Responses.BookerResult

class ScheduleRefreshCallback(private val fragment: LocationHoursListFragment) : ApiResultCallback<BookerResult>() {
  override fun handleResponse(result: BookerResult?) {
    if (fragment.employee != null) {
      // With useDefault the date range is sent as null.
      BookerApi.getLocationWeeklyDaySchedule(fragment, fragment.useDefault, if (fragment.useDefault) null else fragment.startDate, if (fragment.useDefault) null else fragment.endDate, EmployeeScheduleLoadCallback(fragment))
    }
  }

  override fun handleFailure(err: VolleyError) {
    fragment.OnBackPressed()
  }
}
