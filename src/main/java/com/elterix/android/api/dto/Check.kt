/*
 * Wraps one check number, kept as a string, under CheckNumber.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class Check(
    @SerializedName("CheckNumber") val checkNumber: String,
)
