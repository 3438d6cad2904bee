/*
 * Gson payload entry pairing a tip amount with an optional employee ID.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class ClosedOrderTipDistribution(
    @SerializedName("EmployeeID") val employeeID: Long? = null,
    @SerializedName("TipAmount") val tipAmount: Double
)
