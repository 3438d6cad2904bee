/*
 * Request payload for adding a tip to a closed order, with Gson field names set by the
 * annotations. Only the token, order ID, integer tip type and distribution list are required; the
 * payment source fields all default to null.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * The tip distribution is typed as java.util.ArrayList, so callers must pass that concrete type
 * rather than any List.
 */
data class ClosedOrderTipRequest(
    @SerializedName("access_token") val access_token: String,
    @SerializedName("ID") val orderId: Long,
    @SerializedName("TipType") val tipType: Int,
    @SerializedName("TrackData") val trackData: String? = null,
    @SerializedName("CustomPaymentMethodID") val customPaymentMethodID: Int? = null,
    @SerializedName("GiftCertificateCode") val giftCertificateCode: String? = null,
    @SerializedName("CustomerCreditCardId") val customerCreditCardId: Long? = null,
    @SerializedName("CreditCard") val creditCard: CreditCardForClosedOrderTip? = null,
    @SerializedName("TipDistribution") val tipDistribution: ArrayList<ClosedOrderTipDistribution>,
    @SerializedName("SecurityCode") val securityCode: String? = null
)
