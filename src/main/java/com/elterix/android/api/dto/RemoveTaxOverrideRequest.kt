/*
 * Gson maps this request to JSON keys such as ID and TaxItemId, carrying an access token, order
 * and tax item.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class RemoveTaxOverrideRequest(
        @SerializedName("access_token") val access_token: String,
        @SerializedName("ID") val orderId: Long,
        @SerializedName("TaxItemId") val taxItemId: Long,
        @SerializedName("IncludeAllPaymentItems") val includeAllPaymentItems: Boolean = true,
)
