/*
 * Handles the server's reply to creating an employee. On success it logs an analytics event and
 * reloads the employee list, and EmployeesReloadCallback then dismisses the progress dialog and
 * navigates. On failure it records the error and dismisses the dialog here. For
 * VolleyErrorExtended it also shows the message together with each argument error.
 */
package com.elterix.android.settings.employees

import android.widget.Toast
import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.BookerApi
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended
import analytics.Analytics

class CreateEmployeeCallback(private val fragment: EmployeeCreateFragment) : ApiResultCallback<BookerResult>() {
  override fun handleResponse(result: BookerResult?) {
    if (Analytics.instance == null) {
      Analytics.instance = Analytics()
    }
    val analytics = Analytics.instance!!
    if (Analytics.instance == null) {
      Analytics.instance = Analytics()
    }
    Analytics.instance!!.logEvent("SETTINGS_EMPLOYEE_CREATE", analytics.buildEventAttributes())
    BookerApi.findEmployees(fragment, EmployeesReloadCallback(fragment))
  }

  override fun handleFailure(err: VolleyError) {
    if (Analytics.instance == null) {
      Analytics.instance = Analytics()
    }
    Analytics.recordApiError(err.message, "create employee")
    fragment.progressDialog.dismiss()
    if (err is VolleyErrorExtended) {
      var errMsg = err.message
      if (err.argumentErrors != null) {
        errMsg += "\n"
        for (args in err.argumentErrors) {
          // Each argument error goes on its own line with its line breaks stripped, followed by
          // the argument name: message "Invalid data" with error "is required\n" on "email" gives
          // "Invalid data\nis required email\n".
          errMsg += args.errorMessage.replace("\n", "").replace("\r", "") + " " + args.argumentName + "\n"
        }
      }
      Toast.makeText(fragment.activity, errMsg, Toast.LENGTH_SHORT).show()
    }
  }
}
