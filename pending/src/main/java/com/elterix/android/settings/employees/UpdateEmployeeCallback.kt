/*
 * After an employee update, logs an analytics event and reloads employees through
 * EmployeesLoadedCallback, which closes the progress dialog and navigates. On failure it logs the
 * error, shows any extended error message and closes the dialog itself.
 */
package com.elterix.android.settings.employees

import android.widget.Toast
import com.android.volley.VolleyError
import analytics.Analytics
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.BookerApi
import com.elterix.android.bookerobject.EmployeeResult
import com.elterix.android.bookerobject.VolleyErrorExtended

class UpdateEmployeeCallback(private val fragment: EmployeeCreateFragment) : ApiResultCallback<EmployeeResult?>() {
    override fun handleResponse(result: EmployeeResult?) {
        Analytics.instance!!.logEvent("SETTINGS_EMPLOYEE_UPDATE_GENERAL_INFO", Analytics.instance!!.buildEventAttributes())
        // The progress dialog stays open until this reload returns.
        BookerApi.findEmployees(fragment, EmployeesLoadedCallback(fragment))
    }

    override fun handleFailure(e: VolleyError) {
        Analytics.instance!!.logError(e.message, "update employee info")
        if (e is VolleyErrorExtended) {
            Toast.makeText(fragment.getActivity(), (e as VolleyErrorExtended).message, Toast.LENGTH_SHORT).show()
        }
        fragment.progressDialog.dismiss()
    }
}
