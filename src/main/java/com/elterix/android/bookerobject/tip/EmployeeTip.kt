/*
 * Holds one employee's tip, with the names defaulting to empty and the amount to zero.
 */
package com.elterix.android.bookerobject.tip

data class EmployeeTip(
    val tipId: Long? = null,
    var employeeId: Long? = null,
    var firstName : String = "",
    var lastName : String = "",
    var tipAmount : Double = 0.0,
    val isTipAdded : Boolean = false
)
