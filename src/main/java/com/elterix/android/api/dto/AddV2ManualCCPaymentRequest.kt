/*
 * Carries a manual credit card payment for an order as a Gson body, nesting the card details as a
 * CreditCardRequest under CreditCard.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * Only amount, token, order ID and card are required; tip and register default to null, and card
 * storage defaults to false.
 */
data class AddV2ManualCCPaymentRequest(
    @SerializedName("Amount")
    val amount: Double,
    @SerializedName("access_token")
    val access_token: String,
    @SerializedName("ID")
    val orderId: Long,
    @SerializedName("TipAmount")
    val tipAmount: Double? = null,
    @SerializedName("CashRegisterID")
    val cashRegisterID: Long? = null,
    @SerializedName("CreditCard")
    val creditCard: CreditCardRequest,
    @SerializedName("StoreToCustomerProfile")
    val storeToCustomerProfile: Boolean = false
)
