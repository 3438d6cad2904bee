/*
 * Describes the JSON body for removing one order item, with a required flag sent as
 * ExcludeApplicableSpecials.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class RemoveOrderItemRequest(
    @SerializedName(value = "access_token")  val access_token: String,
    @SerializedName(value = "OrderItemID")     val orderItemId: Long,
    @SerializedName(value = "ExcludeApplicableSpecials")    val excludeSpecial: Boolean,
    )
