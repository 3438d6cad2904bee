/*
 * Pairs a Double amount with its currency code under Gson-mapped JSON keys.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class MarketingAmount(
    @SerializedName("Amount") val amount: Double,
    @SerializedName("CurrencyCode") val currencyCode: String
)
