/*
 * Request body that applies one MarketingPaymentItem to the order given by ID, sent with an access
 * token and a flag for excluding applicable specials.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class MarketingPaymentRequestV1(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("ID") val orderId: Long,
    @SerializedName("ExcludeApplicableSpecials") val excludeApplicableSpecials: Boolean,
    @SerializedName("PaymentItem") val amount: MarketingPaymentItem
)
