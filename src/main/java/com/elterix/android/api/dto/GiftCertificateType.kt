/*
 * Gift certificate type read from JSON as an ID and Name pair.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class GiftCertificateType (@SerializedName("ID") val id: Int,
                                @SerializedName("Name") val name: String)
