/*
 * Handles the reply to a location schedule update. On success the fragment's schedule state
 * handles leaving the screen, and then the progress dialog is closed if it is showing. On failure
 * the error is logged to analytics and shown in an alert. The weekly day schedules are then
 * requested again through ScheduleRefreshCallback, using the fragment's current employee flag and
 * date range.
 */
package com.elterix.android.settings.locationHours

import com.android.volley.VolleyError
import analytics.Analytics
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.BookerApi
import com.elterix.android.api.Responses.BookerResult
import com.elterix.bookerandroid.R
import app.util.AppUtils

class LocationUpdateCallback(private val fragment: LocationHoursListFragment) : ApiResultCallback<BookerResult>() {

    override fun handleResponse(result: BookerResult) {
        // Finished updating - leave the screen
        fragment.scheduleState!!.goBack()
        if (fragment.progressDialog != null && fragment.progressDialog!!.isVisible) {
            fragment.progressDialog!!.dismissAllowingStateLoss()
        }
    }

    override fun handleFailure(e: VolleyError) {
        if (Analytics.instance == null) {
            Analytics.instance = Analytics()
        }
        Analytics.instance!!.logError(e.message, "update location schedule")
        // Failed - show an error and reload the schedules from the server
        AppUtils.showCustomAlert(
                fragment.context!!, e.message, fragment.getString(R.string.error_updating_schedule),
                fragment.getString(R.string.ok), null, false, DismissDialogClickListener(0), null
        )
        // Refresh our schedule
        BookerApi.getLocationWeeklyDaySchedule(fragment, fragment.allEmployees, fragment.startDate, fragment.endDate, ScheduleRefreshCallback(fragment))
        // The dialog is closed right after the refresh request is sent, not when that request
        // finishes.
        if (fragment.progressDialog != null && fragment.progressDialog!!.isVisible) {
            fragment.progressDialog!!.dismissAllowingStateLoss()
        }
    }
}
