package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * DTO - request to pay an order with a customer series
 */
data class SeriesPaymentRequest (
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("ID")
    val orderId: Long,
    @SerializedName("OrderItemID")
    val orderItemId: Long?,
    @SerializedName("CustomerSeriesID")
    val customerSeriesId: String,
    @SerializedName("CashRegisterID")
    val cashRegisterId: Long?
)
