/*
 * Handles the reply to an employee schedule update, using the fragment's progress dialog and
 * arguments as shared state. On success it leaves the screen only when the fragment has a pending
 * update, and closes the progress dialog if it is still showing. On failure it logs the error to
 * analytics and, if the dialog is visible, replaces it with an alert.
 */
package com.elterix.android.settings.locationHours

import com.android.volley.VolleyError
import analytics.Analytics
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.bookerandroid.R
import app.util.AppUtils

class EmployeeUpdateCallback(private val fragment: LocationHoursListFragment) : ApiResultCallback<BookerResult>() {
    override fun handleResponse(result: BookerResult) {
        // Done - go
        if (fragment.pendingUpdate != null) {
            fragment.arguments!!.putSerializable("EMPLOYEE_SCHEDULES_TAG", null)
            fragment.OnBackPressed()
            fragment.progressDialog!!.dismissAllowingStateLoss()
        }
        if (fragment.progressDialog != null && fragment.progressDialog!!.isVisible) {
            fragment.progressDialog!!.dismissAllowingStateLoss()
        }
    }

    override fun handleFailure(e: VolleyError) {
        // Creates the shared Analytics instance on first use, so that the logError call below has
        // an instance to call.
        if (Analytics.instance == null) {
            Analytics.instance = Analytics()
        }
        Analytics.instance!!.logError(e.message, "update employee schedule")
        // Dismiss the progress dialog and tell the user the update failed
        if (fragment.progressDialog != null && fragment.progressDialog!!.isVisible) {
            fragment.progressDialog!!.dismissAllowingStateLoss()
            // Only a VolleyErrorExtended gives the alert its body text; any other error passes
            // null as the message.
            val message = if (e is VolleyErrorExtended) e.message else null
            AppUtils.showCustomAlert(
                    fragment.context!!, message, fragment.getString(R.string.cant_update),
                    fragment.getString(R.string.ok), null, false, DismissDialogClickListener(0), null
            )
        }
    }
}
