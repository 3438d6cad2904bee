/*
 * Gson-mapped photo list entry with an optional id, a URL under four possible keys and an
 * IsDefault flag read by BPSCustomer.resolvePhotoUrl.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class BPSCustomerPhotoItem(
    @SerializedName("Id") val id: Int? = null,
    @SerializedName(value = "PhotoUrl", alternate = ["FileName", "Url", "photoUrl"]) val photoUrl: String? = null,
    @SerializedName("IsDefault") val isDefault: Boolean = false
) {
    fun resolveUrl(): String? = photoUrl?.takeIf { it.isNotBlank() }
}
