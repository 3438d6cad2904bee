/*
 * Wraps a single integer method ID, serialized under the key ID.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class Method(
    @SerializedName("ID") val methodId: Int
)
