package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * DTO - request to get treatment addons for a location
 */

data class TreatmentAddons (
    @SerializedName("LocationID")
    val locationID: Long,
    @SerializedName("access_token")
    val access_token: String
)
