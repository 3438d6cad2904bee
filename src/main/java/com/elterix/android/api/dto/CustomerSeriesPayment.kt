/*
 * Pairs a series number, which may be null, with a required series ID.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class CustomerSeriesPayment(
    @SerializedName("SeriesNo")
    val seriesNumber: String?,
    @SerializedName("SeriesID")
    val SeriesId: Long
)
