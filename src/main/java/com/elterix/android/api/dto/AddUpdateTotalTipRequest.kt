/*
 * Carries an access token, order ID and total tip as Gson-named fields for a request body.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * IncludeAllPaymentItems defaults to true unless a caller passes false.
 */
data class AddUpdateTotalTipRequest(
    @SerializedName("access_token")
    val access_token: String,
    @SerializedName("ID")
    val orderId: Long,
    @SerializedName("TotalTip")
    val totalTip: Double,
    @SerializedName("IncludeAllPaymentItems")
    val includeAllPaymentItems: Boolean = true,
)
