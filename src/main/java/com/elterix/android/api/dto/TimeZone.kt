/*
 * Gson DTO that carries a time zone's name, read from the JSON field StandardName.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class TimeZone(
    @SerializedName("StandardName")
    val standardName: String
)
