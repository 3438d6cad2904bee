/*
 * Holds a customer's stored credit card entry as read from JSON. It pairs a card ID and a default
 * flag with the nested card details, and every property is declared non-nullable.
 */
package com.elterix.android.bookerobject.bps.customer

import com.google.gson.annotations.SerializedName

data class BPSCustomerCreditCard(
    @SerializedName("CreditCardID") val creditCardID: Long,
    @SerializedName("IsDefault") val isDefault: Boolean,
    @SerializedName("CreditCard") val creditCard: BpsCreditCard,
    @SerializedName("Id") val id: Long,
    @SerializedName("IsCloverCardReAuthenticated") val isCloverCardReAuthenticated: Boolean
)
