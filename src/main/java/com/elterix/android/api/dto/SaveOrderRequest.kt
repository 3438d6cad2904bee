/*
 * Gson-serialized request body for saving an order, mapping each field to its JSON key.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * The cash register ID is nullable, so the register can be left unset.
 */
data class SaveOrderRequest(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("ID") val orderId: Long,
    @SerializedName("CashRegisterID") val cashRegisterId: Long?,
    @SerializedName("IncludeAllPaymentItems") val includeAllPaymentItems: Boolean
)
