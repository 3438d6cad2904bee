/*
 * Request body for starting an external credit card payment on an order. Tip and cash register ID
 * default to null, so callers may pass only the amount, token and order.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class InitV2ExternalCCPaymentRequest (@SerializedName("Amount") val amount: Double,
                                           @SerializedName("access_token") val access_token: String,
                                           @SerializedName("ID") val orderId: Long,
                                           @SerializedName("TipAmount") val tipAmount: Double? = null,
                                           @SerializedName("CashRegisterID") val cashRegisterID: Long? = null)
