/*
 * Request body for charging an order to a stored customer card, with each property written under
 * its annotated JSON key.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * Only tipAmount, cashRegisterID and securityCode have defaults (null), so callers can leave them
 * out; amount, token, order id and card id are always required.
 */
data class AddV2CCPaymentRequest (
    @SerializedName("Amount")
    val amount: Double,

    @SerializedName("access_token")
    val access_token: String,

    @SerializedName("ID")
    val orderId: Long,

    @SerializedName("CustomerCreditCardId")
    val customerCreditCardId: Long,

    @SerializedName("TipAmount")
    val tipAmount: Double? = null,

    @SerializedName("CashRegisterID")
    val cashRegisterID: Long? = null,

    @SerializedName("SecurityCode")
    val securityCode: String? = null,


    )
