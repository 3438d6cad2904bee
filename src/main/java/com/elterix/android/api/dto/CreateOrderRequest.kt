package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/** Request payload to create an order. */
data class CreateOrderRequest(
    @SerializedName("access_token") val access_token: String,
    @SerializedName("CashRegisterID") val cashRegisterId: Long?,
    @SerializedName("ExcludeApplicableSpecials") val excludeSpecial: Boolean
)
