/*
 * Loads employee groups into Employee's group store, reporting failure when the fetch throws, the
 * response is null or storing throws.
 */
package com.elterix.android.login

import com.elterix.android.bookerobject.Employee

internal suspend fun LoginLoadingFragmentViewModel.loadEmployeeGroups() {
    val response =
        try {
            repository.getEmployeeGroups()
        } catch (e: Throwable) {
            failed("employee groups")
            return
        }
    try {
        Employee.setEmployeeGroups(response!!.groups)
    } catch (e: Throwable) {
        failed("employee groups")
    }
}
