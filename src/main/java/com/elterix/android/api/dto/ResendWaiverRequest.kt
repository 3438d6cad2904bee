/*
 * Gson request body to resend a waiver; iD has no @SerializedName annotation.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class ResendWaiverRequest(
    val iD: Long,
    @SerializedName("access_token")
    val access_token: String
)
