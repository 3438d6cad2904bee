/*
 * Names one item within one order, together with an optional override reason ID and a price, as a
 * Gson-keyed body.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * The nested PriceRequest is serialized as a separate JSON object under the Price key.
 */
data class OverrideOrderItemRequest(
    @SerializedName("access_token")
    val access_token: String,
    @SerializedName("ID")
    val orderId: Long,
    @SerializedName("OrderItemID")
    val orderItemId: Long,
    @SerializedName("OverrideReasonID")
    val overrideReasonId: Long?,
    @SerializedName("Price")
    val price: PriceRequest
)
