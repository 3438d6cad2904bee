/*
 * Gson request body that carries the access token itself, plus the AddonsOnly and UsePaging flags,
 * under those JSON keys.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class FindAddonRequest(
    @SerializedName("access_token")
    val access_token: String,

    @SerializedName("AddonsOnly")
    val addonsOnly: Boolean,

    @SerializedName("UsePaging")
    val usePaging: Boolean
) {
}
