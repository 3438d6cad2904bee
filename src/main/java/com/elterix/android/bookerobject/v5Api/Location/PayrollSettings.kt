/*
 * The restriction is kept as raw text and matched against EmployeeClockInOutRestriction values.
 */
package com.elterix.android.bookerobject.v5Api.Location

data class PayrollSettings(
    val employeeClockInOutRestriction: String,
    val baseEmployeeCommissionOnOriginalTreatmentPrice: Boolean
)
