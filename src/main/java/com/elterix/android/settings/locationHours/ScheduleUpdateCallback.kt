/*
 * Handles the reply to saving an employee schedule. A success with a pending edit clears the saved
 * schedules argument and goes back. A failure records the error and, only while the dialog is
 * visible, dismisses it and shows an alert.
 */
package com.elterix.android.settings.locationHours

import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.bookerandroid.R
import analytics.Analytics
import app.util.AppUtils

class ScheduleUpdateCallback(private val fragment: LocationHoursListFragment) : ApiResultCallback<BookerResult>() {
  override fun handleResponse(result: BookerResult?) {
    // Clearing EMPLOYEE_SCHEDULES_TAG before going back drops the schedules passed in with the
    // arguments. The dialog is then dismissed here regardless of whether it is visible.
    if (fragment.pendingEdit != null) {
      fragment.arguments!!.putSerializable("EMPLOYEE_SCHEDULES_TAG", null)
      fragment.OnBackPressed()
      fragment.dialog.dismissAllowingStateLoss()
    }
    if (fragment.dialog != null && fragment.dialog.isVisible) {
      fragment.dialog.dismissAllowingStateLoss()
    }
  }

  override fun handleFailure(err: VolleyError) {
    if (Analytics.instance == null) {
      Analytics.instance = Analytics()
    }
    Analytics.recordApiError(err.message, "update employee schedule")
    if (fragment.dialog != null && fragment.dialog.isVisible) {
      fragment.dialog.dismissAllowingStateLoss()
      // The server message is shown only for VolleyErrorExtended; other errors pass null as the
      // message.
      AppUtils.showCustomAlert(fragment.context!!, if (err is VolleyErrorExtended) err.message else null, fragment.getString(R.string.cant_update), fragment.getString(R.string.ok), null, false, DismissDialogClickListener(1), null)
    }
  }
}
