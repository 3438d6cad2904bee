/*
 * Nests a MarketingAmount and a MarketingMethod into one payment item, next to a separate integer
 * custom payment method ID.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class MarketingPaymentItem(
    @SerializedName("Amount") val amount: MarketingAmount,
    @SerializedName("Method") val method: MarketingMethod,
    @SerializedName("CustomPaymentMethodID") val customPaymentMethodId: Int
)
