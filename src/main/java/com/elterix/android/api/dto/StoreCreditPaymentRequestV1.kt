/*
 * Gson-mapped request body that carries one StoreCreditPaymentItem for the order keyed by ID, plus
 * an access_token; IncludeAllPaymentItems defaults to true.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class StoreCreditPaymentRequestV1(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("ID")
    val orderId: Long,
    @SerializedName("PaymentItem")
    val paymentItem: StoreCreditPaymentItem,
    @SerializedName("IncludeAllPaymentItems")
    val includeAllPaymentItems: Boolean = true
)
