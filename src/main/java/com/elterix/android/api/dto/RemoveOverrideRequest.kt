/*
 * Describes the JSON body for removing an override, naming both the order and the order item.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class RemoveOverrideRequest(
    @SerializedName(value = "access_token")  val access_token: String,
    @SerializedName(value = "ID")   val orderId: Long,
    @SerializedName(value = "OrderItemID")   val orderItemId: Long,
)
