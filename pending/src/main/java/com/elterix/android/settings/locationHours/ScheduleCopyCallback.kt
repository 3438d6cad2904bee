/*
 * Turns the location's weekly day schedules into the employee's schedule and saves it to the
 * server. Each location day becomes an EmployeeDaySchedule with the employee's id and the same
 * weekday id and weekday. The list is sent with a ReloadCallback, which reloads the schedules once
 * the save finishes.
 */
package com.elterix.android.settings.locationHours

import android.view.View
import android.widget.Toast
import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.BookerApi
import com.elterix.android.api.Responses.LocationScheduleResult
import com.elterix.android.bookerobject.EmployeeDaySchedule

class ScheduleCopyCallback(private val fragment: LocationHoursListFragment) : ApiResultCallback<LocationScheduleResult>() {

    override fun handleResponse(result: LocationScheduleResult) {
        // Save our location schedules and convert for employee
        val schedules = result.schedules
        // This is a fresh list each time, so an empty location result sends an empty employee
        // schedule.
        fragment.employeeSchedules = ArrayList()
        for (d in schedules) {
            fragment.employeeSchedules!!.add(EmployeeDaySchedule(
                    fragment.employee!!.id, d.weekDayID, d.weekday, null, null, 2
            ))
        }
        // Copy this to the employee
        BookerApi.updateEmployeeWeeklyDaySchedule(
                fragment, fragment.employee, true, fragment.startDate, fragment.endDate,
                fragment.employeeSchedules, ReloadCallback(fragment)
        )
    }

    override fun handleFailure(e: VolleyError) {
        fragment.progressView.visibility = View.GONE
        // Tell the user the copy did not happen
        fragment.context?.let {
            Toast.makeText(it, "Copying location hours failed", Toast.LENGTH_LONG).show()
        }
    }
}
