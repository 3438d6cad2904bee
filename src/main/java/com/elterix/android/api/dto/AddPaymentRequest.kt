/*
 * Gson request body adding a payment amount to the order that is sent under the key ID.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class AddPaymentRequest(
    @SerializedName("Amount") val amount: Double,
    @SerializedName("access_token") val access_token: String,
    @SerializedName("ID") val orderId: Long
)
