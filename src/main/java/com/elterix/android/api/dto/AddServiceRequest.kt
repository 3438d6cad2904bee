/*
 * Gson request body adding a service to an order, with the excludeSpecial flag sent as
 * ExcludeApplicableSpecials next to the quantity.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class AddServiceRequest(
    @SerializedName("access_token") val access_token: String,
    @SerializedName("OrderID") val orderId: Long,
    @SerializedName("ServiceID") val serviceId: Long,
    @SerializedName("Quantity") val quantity: Double,
    @SerializedName("ExcludeApplicableSpecials") val excludeSpecial: Boolean
)
