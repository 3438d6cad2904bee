package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * DTO - series payment REQ item
 */
data class SeriesPaymentItem (
    @SerializedName("Method")
    val method: SeriesMethod,
    @SerializedName("CustomerSeries")
    val customerSeries:CustomerSeriesPayment,
    @SerializedName("ForOrderItemID")
    val forOrderItemID:Long?
)
