/*
 * Handles the reply to an employee reload: on success it replaces the shared employee list, closes
 * the fragment's progress dialog and, if a navigator exists, shows the list page, or the details
 * page with the fragment's arguments in details mode. On failure it shows any extended error
 * message and closes the dialog.
 */
package com.elterix.android.settings.employees

import android.widget.Toast
import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.Responses.EmployeesResult
import com.elterix.android.bookerobject.Employee
import com.elterix.android.bookerobject.VolleyErrorExtended

class EmployeesLoadedCallback(private val fragment: EmployeeCreateFragment) : ApiResultCallback<EmployeesResult?>() {
    override fun handleResponse(result: EmployeesResult?) {
        // A null result leaves the progress dialog open and the page unchanged.
        if (result != null) {
            Employee.setEmployees(result.employees)
            fragment.progressDialog.dismiss()
            if (fragment.navigator != null) {
                if (!fragment.isDetailsMode) {
                    (fragment.navigator as EmployeeNavigationFragment).showPage(EmployeePage.LIST, null, false)
                } else {
                    (fragment.navigator as EmployeeNavigationFragment).showPage(EmployeePage.DETAILS, fragment.getArguments(), false)
                }
            }
        }
    }

    override fun handleFailure(e: VolleyError) {
        if (e is VolleyErrorExtended) {
            Toast.makeText(fragment.getActivity(), (e as VolleyErrorExtended).message, Toast.LENGTH_SHORT).show()
        }
        fragment.progressDialog.dismiss()
    }
}
