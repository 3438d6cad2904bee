/*
 * Holds the access token, order ID and a numeric order state, which Gson writes under the JSON
 * keys that each annotation names.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * cashRegisterId defaults to null, so callers can build this request without naming a register.
 */
data class OrderStateRequest(
    @SerializedName("access_token")
    val access_token: String,
    @SerializedName("ID")
    val orderID: Long,
    @SerializedName("OrderState")
    val orderState: Int,
    @SerializedName("CashRegisterID")
    val cashRegisterId: Long? = null
)
