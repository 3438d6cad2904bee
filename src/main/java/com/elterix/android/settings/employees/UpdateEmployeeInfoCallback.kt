/*
 * Handles the reply to saving an employee's general info in the same way as
 * CreateEmployeeCallback. Success logs an event and reloads the employee list, whose callback
 * dismisses the progress dialog and navigates.
 */
package com.elterix.android.settings.employees

import android.widget.Toast
import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.BookerApi
import com.elterix.android.bookerobject.EmployeeResult
import com.elterix.android.bookerobject.VolleyErrorExtended
import analytics.Analytics

class UpdateEmployeeInfoCallback(private val fragment: EmployeeCreateFragment) : ApiResultCallback<EmployeeResult>() {
  override fun handleResponse(result: EmployeeResult?) {
    if (Analytics.instance == null) {
      Analytics.instance = Analytics()
    }
    val analytics = Analytics.instance!!
    if (Analytics.instance == null) {
      Analytics.instance = Analytics()
    }
    Analytics.instance!!.logEvent("SETTINGS_EMPLOYEE_UPDATE_GENERAL_INFO", analytics.buildEventAttributes())
    BookerApi.findEmployees(fragment, EmployeesReloadCallback(fragment))
  }

  override fun handleFailure(err: VolleyError) {
    if (Analytics.instance == null) {
      Analytics.instance = Analytics()
    }
    Analytics.recordApiError(err.message, "update employee info")
    // Unlike creation, only the error message is shown, without argument errors, and the dialog is
    // dismissed after the toast; other error types show no toast.
    if (err is VolleyErrorExtended) {
      Toast.makeText(fragment.activity, err.message, Toast.LENGTH_SHORT).show()
    }
    fragment.progressDialog.dismiss()
  }
}
