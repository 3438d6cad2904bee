package com.elterix.android.settings.locationHours

import android.view.View
import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.BookerApi
import com.elterix.android.api.Responses.EmployeeDayScheduleResult
import com.elterix.android.api.Responses.LocationScheduleResult
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation

/**
 * Callback for the location schedules. Stores them and then asks for the employee schedule. If the employee
 * doesn't have a schedule, the location schedule is copied to the employee.
 */
class EmployeeScheduleLoader(private val fragment: LocationHoursListFragment) : ApiResultCallback<LocationScheduleResult>() {
    /**
     * Location schedules are stored before the employee request starts, so they are already on the
     * fragment when EmployeeDayCallback runs.
     */
    override fun handleResponse(result: LocationScheduleResult) {
        // Now get the employee schedule. First, store the location schedules
        fragment.schedules = result.schedules
        // employee is asserted non-null; ReloadCallback creates this loader only when an employee
        // is set.
        BookerApi.getEmployeeSchedule(fragment.employee!!.id, EmployeeDayCallback(this), fragment.allEmployees, fragment.startDate, fragment.endDate, fragment.activity)
    }

    /**
     * Failures are dropped, and the loading view stays visible.
     */
    override fun handleFailure(e: VolleyError) {
        // Ignored
    }

    @Instrumented
    private class EmployeeDayCallback(private val loader: EmployeeScheduleLoader) : ApiResultCallback<EmployeeDayScheduleResult>() {
        /**
         * A null result is ignored, leaving the loading view in place.
         */
        override fun handleResponse(result: EmployeeDayScheduleResult?) {
            if (result != null) {
                val fragment = loader.fragment

                // Store the employee work week
                fragment.employeeSchedules = result.result
                val workWeek = fragment.employeeSchedules
                // A null or empty work week means the employee has no schedule yet. The
                // all-employees location schedule is fetched, and ScheduleCopyCallback saves a
                // copy, which then reloads through ReloadCallback.
                if (workWeek == null || workWeek.size == 0) {
                    // Employee doesn't have a work week - they should copy their corresponding location schedule
                    BookerApi.getLocationWeeklyDaySchedule(fragment, true, null, null, ScheduleCopyCallback(fragment))
                } else {
                    // Setup our schedules
                    fragment.adapter = LocationHoursAdapter(fragment, 0)
                    fragment.listView.adapter = fragment.adapter
                    // Get rid of our loading screen
                    fragment.loadingView!!.visibility = View.GONE
                }
            }
        }

        /**
         * Only logged; the user sees no alert.
         */
        override fun handleFailure(e: VolleyError) {
            // Couldn't get the employee's schedule - log it
            LogInstrumentation.e("EmployeeSchedule", "[LocationHoursListFragment] getEmployeeSchedule failed: employeeId=" + loader.fragment.employee!!.id, e)
        }
    }

}
