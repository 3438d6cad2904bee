/*
 * Handles the reply to saving the location's hours. Success asks the parent LocationHoursFragment
 * to refresh. Failure records the error, shows an alert and reloads the location week into the
 * list through ScheduleReloadCallback, so the list again shows what the server holds. In both
 * cases an open, visible dialog is dismissed.
 */
package com.elterix.android.settings.locationHours

import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.BookerApi
import com.elterix.android.api.Responses.BookerResult
import com.elterix.bookerandroid.R
import analytics.Analytics
import app.util.AppUtils

class LocationScheduleUpdateCallback(private val fragment: LocationHoursListFragment) : ApiResultCallback<BookerResult>() {
  override fun handleResponse(result: BookerResult?) {
    (fragment.listener as LocationHoursFragment).refresh()
    // The dialog may be null or already hidden, so both are checked.
    if (fragment.dialog != null && fragment.dialog.isVisible) {
      fragment.dialog.dismissAllowingStateLoss()
    }
  }

  override fun handleFailure(err: VolleyError) {
    if (Analytics.instance == null) {
      Analytics.instance = Analytics()
    }
    Analytics.recordApiError(err.message, "update location schedule")
    AppUtils.showCustomAlert(fragment.context!!, err.message,
            fragment.getString(R.string.error_updating_schedule), fragment.getString(R.string.ok),
            null, false, DismissDialogClickListener(2), null)
    BookerApi.getLocationWeeklyDaySchedule(fragment, fragment.useDefault, fragment.startDate, fragment.endDate, ScheduleReloadCallback(fragment))
    if (fragment.dialog != null && fragment.dialog.isVisible) {
      fragment.dialog.dismissAllowingStateLoss()
    }
  }
}
