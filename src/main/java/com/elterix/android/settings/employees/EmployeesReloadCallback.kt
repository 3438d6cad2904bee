/*
 * Finishes creating or updating an employee by storing the freshly loaded employee list and
 * returning to a page. Every failure dismisses the progress dialog, and so does a success that
 * carries a result; a null result leaves the dialog shown.
 */
package com.elterix.android.settings.employees

import android.widget.Toast
import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.Responses.EmployeesResult
import com.elterix.android.bookerobject.Employee
import com.elterix.android.bookerobject.VolleyErrorExtended

class EmployeesReloadCallback(private val fragment: EmployeeCreateFragment) : ApiResultCallback<EmployeesResult>() {
  override fun handleResponse(result: EmployeesResult?) {
    if (result != null) {
      Employee.setEmployees(result.employees)
      fragment.progressDialog.dismiss()
      if (fragment.navigator != null)
        // When showDetails is set, DETAILS reopens with the fragment's own arguments; otherwise
        // LIST opens with no arguments.
        if (fragment.showDetails)
          (fragment.navigator as EmployeeNavigationFragment).showPage(EmployeePage.DETAILS, fragment.arguments, false)
        else
          (fragment.navigator as EmployeeNavigationFragment).showPage(EmployeePage.LIST, null, false)
    }
  }

  override fun handleFailure(err: VolleyError) {
    if (err is VolleyErrorExtended) {
      Toast.makeText(fragment.activity, err.message, Toast.LENGTH_SHORT).show()
    }
    fragment.progressDialog.dismiss()
  }
}
