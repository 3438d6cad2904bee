/*
 * Identifies an order by ID, with an optional cash register ID that defaults to null.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class BaseOrderRequest(
    @SerializedName("access_token") val access_token: String,
    @SerializedName("ID") val orderID: Long,
    @SerializedName("CashRegisterID") val cashRegisterId: Long? = null,
)
