/*
 * Bundles a method, a card request and an amount into one card payment entry; only the signature
 * image string is optional and defaults to null.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class CreditCardPaymentItem(
        @SerializedName("Method") val method: CreditCardMethod,
        @SerializedName("CreditCard") val creditCard: CreditCardRequestV1,
        @SerializedName("Amount") val amount: CreditCardAmountV1,
        @SerializedName("SignatureFileBase64Image") val signatureFileBase64Image: String? = null
)
