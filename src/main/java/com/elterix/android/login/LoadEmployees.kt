/*
 * Loads all employees into Employee, both as a list of active ones sorted by display name and as
 * the full list. It then rejects the login when the list is empty or the logged-in employee is
 * inactive.
 */
package com.elterix.android.login

import com.elterix.android.api.Responses.LoginResult
import com.elterix.android.bookerobject.Employee
import com.elterix.android.bookerobject.employee.activeEmployees
import com.elterix.bookerandroid.R

internal suspend fun LoginLoadingFragmentViewModel.loadEmployees(user: LoginResult) {
    // This call sits outside the try, so an exception it throws is not reported here and
    // propagates to the caller.
    val employees = repository.findAllEmployees()
    try {
        if (employees!!.employees.isNullOrEmpty()) {
            failed(R.string.login_error_unsupportedaccount)
            return
        }
        Employee.setEmployees(ArrayList(employees!!.employees.activeEmployees().sortedBy { it.displayName }))
        Employee.setAllEmployees(employees!!.employees)

        // If no employee matches the login's employeeID, currentEmployee is null and the login
        // passes the inactive check.
        val currentEmployee = employees!!.employees.firstOrNull { it.id == user.loginUser.employeeID }
        // Status 2 marks the logged-in employee as inactive
        if (currentEmployee != null && currentEmployee.status.id == 2L) {
            failed(R.string.login_error_inactive)
            return
        }
    } catch (e: Throwable) {
        failed("employees")
        return
    }
}
