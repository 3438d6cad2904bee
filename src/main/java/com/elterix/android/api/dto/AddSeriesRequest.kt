/*
 * Gson request body attaching a series, by SeriesID, to the order sent under the key ID.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class AddSeriesRequest(
    @SerializedName("access_token") val access_token: String,
    @SerializedName("ID") val orderId: Long,
    @SerializedName("SeriesID") val seriesId: Long
)
