/*
 * Gson serializes this request body, writing each property under its @SerializedName key rather
 * than its Kotlin name, so accessToken becomes access_token.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * cashRegisterID may be null, and Gson then leaves that key out by default unless serializeNulls
 * is enabled.
 */
data class GiftCertificatePaymentRequestV2(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("ID")
    val orderId: Long,
    @SerializedName("ExcludeApplicableSpecials")
    val excludeApplicableSpecials: Boolean,
    @SerializedName("PaymentItem")
    val amount: GiftCertificatePaymentItem,
    @SerializedName("CashRegisterID")
    val cashRegisterID: Long?,
)
