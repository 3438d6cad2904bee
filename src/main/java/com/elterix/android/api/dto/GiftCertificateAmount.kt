/*
 * Gson-mapped money value: an Amount as a Double paired with its CurrencyCode string.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class GiftCertificateAmount(
    @SerializedName("Amount")
    val amount: Double,

    @SerializedName("CurrencyCode")
    val currencyCode: String
)
