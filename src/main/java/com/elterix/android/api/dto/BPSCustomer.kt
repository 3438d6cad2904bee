/*
 * Gson-mapped customer record holding names, contact fields, children and several photo sources;
 * resolvePhotoUrl picks one usable URL, relying on each photo type's resolveUrl to treat blank as
 * absent.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class BPSCustomer(
    @SerializedName("Id") val id: Int,
    @SerializedName("FirstName") val firstName: String? = null,
    @SerializedName("LastName") val lastName: String? = null,
    @SerializedName(value = "PhotoUrl", alternate = ["photoUrl"]) val photoUrl: String? = null,
    @SerializedName("DefaultPhoto") val defaultPhoto: BPSCustomerPhoto? = null,
    @SerializedName("Photos") val photos: List<BPSCustomerPhotoItem>? = null,
    @SerializedName("Phone") val phone: String? = null,
    @SerializedName("MobilePhone") val mobilePhone: String? = null,
    @SerializedName("Email") val email: String? = null,
    @SerializedName("Children") val children: List<BPSCustomerChild>? = null
) {
    /**
     * Null names are dropped, so a lone first name gives no trailing space, and both null gives an
     * empty string.
     */
    val fullName: String
        get() = listOfNotNull(firstName, lastName).joinToString(" ")

    // Falls back from the direct URL to the default photo, then the default item, then any item with a URL.
    fun resolvePhotoUrl(): String? {
        photoUrl?.takeIf { it.isNotBlank() }?.let { return it }
        defaultPhoto?.resolveUrl()?.let { return it }
        photos?.firstOrNull { it.isDefault == true }?.resolveUrl()?.let { return it }
        // Returns the first item with a non-blank URL, or null when photos is null, empty or has
        // none.
        return photos?.firstNotNullOfOrNull { it.resolveUrl() }
    }
}
