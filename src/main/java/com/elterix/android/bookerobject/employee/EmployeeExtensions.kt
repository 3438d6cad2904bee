/*
 * Filters an employee list down to those whose status id equals ACTIVE_STATUS, returning a new
 * list.
 */
package com.elterix.android.bookerobject.employee

import com.elterix.android.bookerobject.Employee

const val ACTIVE_STATUS = 1L
const val INACTIVE_STATUS = 2L


fun List<Employee>.activeEmployees() : List<Employee> {
    return this.filter {
        it.status.id == ACTIVE_STATUS
    }
}
