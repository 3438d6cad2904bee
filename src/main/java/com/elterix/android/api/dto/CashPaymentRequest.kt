/*
 * Request body carrying a token, an order ID and a plain Double amount.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * CashRegisterID may be null.
 */
data class CashPaymentRequest(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("ID") val orderId: Long,
    @SerializedName("Amount") val amount: Double,
    @SerializedName("CashRegisterID") val cashRegisterId: Long?
)
