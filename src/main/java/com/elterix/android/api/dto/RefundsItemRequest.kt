/*
 * Names one order item to refund, with a nullable flag for returning it to inventory.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class RefundsItemRequest(
    @SerializedName(value = "ReturnToInventory")    val returnToInventory: Boolean?,
    @SerializedName(value = "OrderItemID")       val orderItemID:  Long,
    )
