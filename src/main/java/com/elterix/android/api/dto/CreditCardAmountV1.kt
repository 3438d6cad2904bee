/*
 * Holds a payment amount with its currency code, serialized by Gson.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class CreditCardAmountV1(
    @SerializedName("Amount") val amount: Double,
    @SerializedName("CurrencyCode") val currencyCode: String)
