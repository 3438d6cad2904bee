/*
 * Pairs a settings id with the payroll settings that canViewTimeClocks reads.
 */
package com.elterix.android.bookerobject.v5Api.Location

data class LocationSettingsV5(
    val id: String,
    val payrollSettings: PayrollSettings
)
