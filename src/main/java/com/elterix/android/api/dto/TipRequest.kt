package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * DTO - REQ with a tip amount and the optional employee it goes to
 */
data class TipRequest (
    @SerializedName("Amount")
    val amount: Double,
    @SerializedName("EmployeeID")
    val employeeId: Long?
)
