/*
 * Records one required tip amount, optionally tied to an order item and an employee, both
 * nullable.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class EmployeeTipRequest(
    @SerializedName("OrderItemID")
    val orderItemId: String? = null,
    @SerializedName("TipAmount")
    val amount: Double,
    @SerializedName("EmployeeID")
    val employeeId: Long?
)
