/*
 * Holds a request body as a Gson-mapped data class whose properties are written under the JSON
 * keys in their SerializedName annotations, so renaming a Kotlin property leaves the keys
 * unchanged.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * Both list properties default to empty lists, so a caller may omit them.
 */
data class AddMembershipSeriesToOrderRequest(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("ID") val orderId: Long,
    @SerializedName("SeriesPayments") val seriesPayments: List<SeriesPaymentItemV2> = listOf(),
    @SerializedName("IncludeAllPaymentItems") val includeAllPaymentItems: Boolean,
    @SerializedName("CashRegisterID") val cashRegisterId: Long?,
    @SerializedName("IsOnlyAddPaymentItem") val isOnlyAddPaymentItem: Boolean,
    @SerializedName("CustomerMembershipPayments") val customerMembershipPayments: List<CustomerMembershipPaymentV2> = listOf(),
    @SerializedName("OrderItemID") val orderItemID: Long?
)
