package com.elterix.android.settings.locationHours

import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.BookerApi
import com.elterix.android.api.Responses.BookerResult

/**
 * Callback when the request to update an employee is completed. Reloads the employee's schedule
 */
class ReloadCallback(private val fragment: LocationHoursListFragment) : ApiResultCallback<BookerResult>() {
    /**
     * Runs after ScheduleCopyCallback saves the copied schedule. With no employee set, nothing is
     * reloaded.
     */
    override fun handleResponse(result: BookerResult) {
        // Request this employee's schedule
        if (fragment.employee != null) {
            // Reload this employee
            val loader = EmployeeScheduleLoader(fragment)
            // In all-employees mode no date range is sent. Otherwise the fragment's start and end
            // dates bound the request. Both paths continue in EmployeeScheduleLoader.
            if (fragment.allEmployees) {
                BookerApi
                        .getLocationWeeklyDaySchedule(fragment, fragment.allEmployees, null, null, loader)
            } else {
                BookerApi
                        .getLocationWeeklyDaySchedule(fragment, fragment.allEmployees, fragment.startDate, fragment.endDate,
                                loader)
            }
        }
    }

    /**
     * Any failure leaves the screen.
     */
    override fun handleFailure(e: VolleyError) {
        // Failed to reload - get off me!
        fragment.OnBackPressed()
    }
}
