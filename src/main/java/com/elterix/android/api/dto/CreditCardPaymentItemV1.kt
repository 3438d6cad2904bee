/*
 * Has the same JSON keys as CreditCardPaymentItem, but its CreditCard field holds a
 * CreditCardSwipeRequestV1 instead; the signature string stays optional.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class CreditCardPaymentItemV1(
    @SerializedName("Method") val method: CreditCardMethod,
    @SerializedName("CreditCard") val creditCard: CreditCardSwipeRequestV1,
    @SerializedName("Amount") val amount: CreditCardAmountV1,
    @SerializedName("SignatureFileBase64Image") val signatureFileBase64Image: String? = null
)
