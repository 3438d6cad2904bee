/*
 * Gson-mapped photo whose URL may arrive under any of four keys; resolveUrl treats blank as
 * absent.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class BPSCustomerPhoto(
    @SerializedName(value = "PhotoUrl", alternate = ["FileName", "Url", "photoUrl"]) val photoUrl: String? = null
) {
    fun resolveUrl(): String? = photoUrl?.takeIf { it.isNotBlank() }
}
