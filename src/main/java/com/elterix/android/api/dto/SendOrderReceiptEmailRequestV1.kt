/*
 * Gson request body that emails an order receipt to the given address; ExcludeApplicableSpecials
 * defaults to true when omitted.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class SendOrderReceiptEmailRequestV1(
    @SerializedName("access_token")
    val access_token: String,

    @SerializedName("ID")
    val orderID: Long,

    @SerializedName("Email")
    val email: String,

    @SerializedName("ExcludeApplicableSpecials")
    val excludeApplicableSpecials: Boolean = true
)
