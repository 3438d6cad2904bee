/*
 * Request body with the same three JSON keys as FindAddonRequest: access_token, AddonsOnly and
 * UsePaging.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class FindProductRequest(
    @SerializedName("access_token")
    val access_token: String,

    @SerializedName("AddonsOnly")
    val addonsOnly: Boolean,

    @SerializedName("UsePaging")
    val usePaging: Boolean
) {
}
