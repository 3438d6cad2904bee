/*
 * Request body paying an order by amount, with optional tip, check number and register.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * Only the token, order ID and amount are non-null.
 */
data class CheckPaymentRequest(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("ID") val orderId: Long,
    @SerializedName("Amount") val amount: Double,
    @SerializedName("TipAmount") val tipAmount: Double?,
    @SerializedName("CheckNumber") val checkNumber: String?,
    @SerializedName("CashRegisterID") val cashRegisterId: Long?

)
