package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/** v2 variant of [SeriesPaymentItem]. */
data class SeriesPaymentItemV2(
    @SerializedName("CustomerSeriesID") val customerSeriesID: Long,
    @SerializedName("OrderItemIds") val orderItemIds: List<Long> = emptyList()
)
