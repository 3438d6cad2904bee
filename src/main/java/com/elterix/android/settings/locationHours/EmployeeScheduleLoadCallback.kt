/*
 * First step of loading an employee's hours. It stores the location's week in the fragment, then
 * requests the employee's own schedule for the fragment's date range.
 */
package com.elterix.android.settings.locationHours

import android.view.View
import app.util.AppUtils
import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.BookerApi
import com.elterix.android.api.Responses.LocationScheduleResult
import com.elterix.bookerandroid.R

class EmployeeScheduleLoadCallback(val fragment: LocationHoursListFragment) : ApiResultCallback<LocationScheduleResult>() {
  override fun handleResponse(result: LocationScheduleResult) {
    fragment.schedules = result.schedules
    // EmployeeDayScheduleCallback receives this callback and reaches the fragment through its
    // public fragment field, so schedules is already set when it runs.
    BookerApi.getEmployeeSchedule(fragment.employee.id, EmployeeDayScheduleCallback(this), fragment.useDefault, fragment.startDate, fragment.endDate, fragment.activity)
  }

  override fun handleFailure(err: VolleyError) {
    fragment.progressView.visibility = View.GONE
    AppUtils.showCustomAlert(fragment.context!!, err.message, fragment.getString(R.string.error_updating_schedule), fragment.getString(R.string.ok), null, false, DismissDialogClickListener(0), null)
  }
}
