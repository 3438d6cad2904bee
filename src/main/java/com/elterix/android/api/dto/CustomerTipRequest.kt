/*
 * Bundles a location, an access token and a customer's details into one Gson-serialized tip
 * request.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class CustomerTipRequest(
    @SerializedName("LocationID")
    val locationID: Long,
    @SerializedName("access_token")
    val access_token: String,
    @SerializedName("Customer")
    val customer: CustomerInfo
)
