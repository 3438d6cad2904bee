/*
 * Request body linking an order item to a stored credit card, with each field sent under its
 * annotated JSON key.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * Only securityCode has a default (null), so callers may leave it out.
 */
data class MembershipOrderItemRequest(
    @SerializedName("access_token") val access_token: String,
    @SerializedName("ID") val orderId: Long,
    @SerializedName("OrderItemID") val orderItemId: Long,
    @SerializedName("CustomerCreditCardID") val customerCreditCardId: Long,
    @SerializedName("SecurityCode") val securityCode: String? = null,
    @SerializedName("CommissionToEmployeeID") val commissionEmployeeId: Long?
)
