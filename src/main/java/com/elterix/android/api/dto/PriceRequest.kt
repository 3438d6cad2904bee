/*
 * Pairs an amount with a currency code; Gson writes them under the Amount and CurrencyCode keys.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class PriceRequest(
    @SerializedName("Amount")
    val amount: Double,
    @SerializedName("CurrencyCode")
    val currencyCode: String
)
