/*
 * A slimmer card payload with no zip or security code, whose type carries only an ID through
 * CreditCardTypeV1.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class CreditCardRequestV1(
    @SerializedName("Type") val creditCardType: CreditCardTypeV1,
    @SerializedName("Number") val number: String,
    @SerializedName("NameOnCard") val nameOnCard: String,
    @SerializedName("ExpirationDate") val expirationDate: String,
)
