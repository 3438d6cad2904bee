package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * v1 of the series payment details for an order
 */
data class SeriesPaymentRequestV1 (
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("ID")
    val orderId: Long,
    @SerializedName("ExcludeApplicableSpecials")
    val excludeApplicableSpecials: Boolean,
    @SerializedName("PaymentItem")
    val amount: SeriesPaymentItem
)
