/*
 * Request body paying an order with one MembershipPaymentItem, nested under the PaymentItem key,
 * plus the ExcludeApplicableSpecials flag.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class MembershipPaymentRequestV1(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("ID") val orderId: Long,
    @SerializedName("ExcludeApplicableSpecials") val excludeApplicableSpecials: Boolean,
    @SerializedName("PaymentItem") val amount: MembershipPaymentItem
)
