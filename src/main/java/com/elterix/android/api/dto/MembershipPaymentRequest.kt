/*
 * Request body applying a customer membership to an order; orderItemId and cashRegisterId are
 * nullable, so a request may leave either unset.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class MembershipPaymentRequest(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("ID") val orderId: Long,
    @SerializedName("OrderItemID") val orderItemId: Long?,
    @SerializedName("CustomerMembershipID") val customerMembershipId: Long,
    @SerializedName("CashRegisterID") val cashRegisterId: Long?
)
