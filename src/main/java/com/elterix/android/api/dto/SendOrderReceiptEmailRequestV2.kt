/*
 * Gson request body with the same fields as SendOrderReceiptEmailRequestV1 except
 * ExcludeApplicableSpecials.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class SendOrderReceiptEmailRequestV2(
    @SerializedName("access_token")
    val access_token: String,

    @SerializedName("ID")
    val orderID: Long,

    @SerializedName("Email")
    val email: String
)
