/*
 * Gson model holding one integer method id, serialized under the JSON key ID.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class SeriesMethod(
    @SerializedName("ID")
    val methodId: Int
)
