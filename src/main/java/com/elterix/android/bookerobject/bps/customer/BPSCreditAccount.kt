/*
 * Holds a customer's credit account as read from JSON. Gson maps each capitalized key to a
 * property, and because every property is nullable, a key that is absent from the JSON leaves its
 * property null.
 */
package com.elterix.android.bookerobject.bps.customer

import com.elterix.android.bookerobject.Currency
import com.google.gson.annotations.SerializedName

data class BPSCreditAccount(
    @SerializedName("AutoBillingThreshold") val autoBillingThreshold: Double?,
    @SerializedName("CreditAccountId") val creditAccountId: Long?,
    @SerializedName("Balance") val balance: Currency?,
    @SerializedName("AvailableAmount") val availableAmount: Currency?,
    @SerializedName("CreditLimit") val creditLimit: Currency?,
    @SerializedName("IsEnabled") val isEnabled: Boolean? = false,
    @SerializedName("CreditCard") val creditCard: BpsCreditCard?,
    @SerializedName("CreditCardId") val creditCardId: String?
)
