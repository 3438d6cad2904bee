/*
 * Pairs a numeric amount with its currency code for JSON.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class Amount(
    @SerializedName("Amount") val amount: Double,
    @SerializedName("CurrencyCode") val currencyCode: String
)
