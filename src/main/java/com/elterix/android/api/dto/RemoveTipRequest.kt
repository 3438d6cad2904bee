/*
 * Gson request body that removes a tip order item from an order; ExcludeApplicableSpecials must be
 * passed explicitly.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class RemoveTipRequest(
    @SerializedName("access_token")
    val access_token: String,
    @SerializedName("ID")
    val orderId: Long,
    @SerializedName("OrderItemID")
    val orderItemId: Long,
    @SerializedName("ExcludeApplicableSpecials")
    val excludeSpecial: Boolean
)
