/*
 * Holds full card details, which Gson maps to the JSON keys named in each annotation.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * Billing zip and security code default to null; every other field must be supplied.
 */
data class CreditCardRequest(
    @SerializedName("Type") val creditCardType: CreditCardType,
    @SerializedName("BillingZip") val billingZip: String? = null,
    @SerializedName("Number") val number: String,
    @SerializedName("SecurityCode") val securityCode: String? = null,
    @SerializedName("NameOnCard") val nameOnCard: String,
    @SerializedName("ExpirationDate") val expirationDate: String,
)
