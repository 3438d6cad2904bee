/*
 * Describes a payment against the appointment given by ID.
 */
package com.elterix.android.api.dto

import com.elterix.android.bookerobject.CreditCard
import com.google.gson.annotations.SerializedName

/**
 * The card can be referenced by a saved CustomerCreditCardId or sent in full with a security code;
 * all three default to null.
 */
data class AppointmentPaymentRequest(
    @SerializedName("access_token") val token: String,
    @SerializedName("ID") val id: Long,
    @SerializedName("Amount") val amount: Double?,
    @SerializedName("CustomerCreditCardId") val customerCreditCardId: Long? = null,
    @SerializedName("CreditCard") val creditCard: CreditCard? = null,
    @SerializedName("SecurityCode") val securityCode: String? = null
)
