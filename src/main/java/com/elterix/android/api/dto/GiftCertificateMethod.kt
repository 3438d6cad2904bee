/*
 * Gson-mapped gift certificate method with an integer ID and a Name string.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class GiftCertificateMethod(
    @SerializedName("ID")
    val methodId: Int,

    @SerializedName("Name")
    val name: String
)
