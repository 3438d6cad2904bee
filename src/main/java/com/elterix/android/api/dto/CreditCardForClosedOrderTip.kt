/*
 * Carries optional card details for tipping on a closed order; every field defaults to null, so
 * callers can fill in only the fields they have.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class CreditCardForClosedOrderTip (
    @SerializedName("Type") val type: CardTypeClosedOrderTip? = null,
    @SerializedName("BillingZip") val billingZip: String? = null,
    @SerializedName("Number") val number: String? = null,
    @SerializedName("SecurityCode") val securityCode: String? = null,
    @SerializedName("NameOnCard") val nameOnCard: String? = null,
    @SerializedName("ExpirationDate") val expirationDate: String? = null
)
