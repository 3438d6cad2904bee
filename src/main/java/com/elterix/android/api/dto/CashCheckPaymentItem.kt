/*
 * Groups an amount, a method and an optional check for one payment.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class CashCheckPaymentItem(
    @SerializedName("Amount") val amount: Amount,
    @SerializedName("Method") val method: Method,
    @SerializedName("Check") val check: Check?,
)
