/*
 * Gift certificate payment request that nests the payment details in a GiftCertificatePaymentItem
 * under PaymentItem, instead of sending flat Amount and Code fields.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class GiftCertificatePaymentRequestV1(@SerializedName("access_token") val accessToken: String,
                                           @SerializedName("ID") val orderId: Long,
                                           @SerializedName("ExcludeApplicableSpecials") val excludeApplicableSpecials: Boolean,
                                           @SerializedName("PaymentItem") val amount: GiftCertificatePaymentItem)
