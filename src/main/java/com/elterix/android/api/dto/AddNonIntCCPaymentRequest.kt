/*
 * Gson request body for a card payment on an order, with each property written under its
 * SerializedName key.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * Tip amount and cash register id default to null when the caller omits them.
 */
data class AddNonIntCCPaymentRequest(
    @SerializedName("Amount") val amount: Double,
    @SerializedName("access_token") val access_token: String,
    @SerializedName("ID") val orderId: Long,
    @SerializedName("TipAmount") val tipAmount: Double? = null,
    @SerializedName("CashRegisterID") val cashRegisterID: Long? = null,
    @SerializedName("CreditCard") val creditCardType: CCNonIntType
)
