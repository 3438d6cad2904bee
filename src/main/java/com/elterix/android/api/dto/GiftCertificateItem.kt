/*
 * Gson-mapped gift certificate entry: its GiftCertificateType under Type and its card number under
 * Number.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class GiftCertificateItem(
    @SerializedName("Type")
    val type : GiftCertificateType,

    @SerializedName("Number")
    val giftCardNumber: String
)
