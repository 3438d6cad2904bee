/*
 * Runs when EmployeeDayScheduleCallback finds no employee schedule and requests the location's
 * default week. After the save, ScheduleRefreshCallback reloads, and the chain comes back to
 * EmployeeDayScheduleCallback, which now finds schedules and shows them.
 */
package com.elterix.android.settings.locationHours

import android.view.View
import android.widget.Toast
import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.BookerApi
import com.elterix.android.api.Responses.LocationScheduleResult
import com.elterix.android.bookerobject.EmployeeDaySchedule

class EmployeeScheduleSaveCallback(private val fragment: LocationHoursListFragment) : ApiResultCallback<LocationScheduleResult>() {
  override fun handleResponse(result: LocationScheduleResult) {
    val schedules = result.schedules
    // One employee day per location weekday, saved as the employee's schedule
    fragment.employeeSchedules = ArrayList()
    for (schedule in schedules) {
      fragment.employeeSchedules.add(EmployeeDaySchedule(fragment.employee.id, schedule.weekDayID, schedule.weekday,
              null, null, 2))
    }
    BookerApi.updateEmployeeWeeklyDaySchedule(fragment, fragment.employee, true, fragment.startDate, fragment.endDate, fragment.employeeSchedules, ScheduleRefreshCallback(fragment))
  }

  override fun handleFailure(err: VolleyError) {
    fragment.progressView.visibility = View.GONE
    // Tell the user the copy did not happen
    fragment.context?.let {
      Toast.makeText(it, "Copying location hours failed", Toast.LENGTH_LONG).show()
    }
  }
}
