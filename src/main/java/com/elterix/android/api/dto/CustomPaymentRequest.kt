/*
 * Pays an order by a custom method, with amounts as Double and the access token sent in the body;
 * only the cash register ID may be null.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class CustomPaymentRequest(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("ID") val orderId: Long,
    @SerializedName("CustomPaymentMethodID") val customPaymentMethodId: Int,
    @SerializedName("Amount") val amount: Double,
    @SerializedName("TipAmount") val tipAmount: Double,
    @SerializedName("CashRegisterID") val cashRegisterId: Long?,
)
