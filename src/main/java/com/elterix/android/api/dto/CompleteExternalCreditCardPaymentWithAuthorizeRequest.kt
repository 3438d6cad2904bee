/*
 * Holds the body sent to complete an external credit-card payment with authorization. Gson writes
 * each property under the key in its SerializedName, so renaming a Kotlin property leaves the JSON
 * unchanged.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * As a data class, equals, hashCode and copy still include access_token; only toString is
 * overridden.
 */
data class CompleteExternalCreditCardPaymentWithAuthorizeRequest(
    @SerializedName("IncludeAllPaymentItems")
    val includeAllPaymentItems: Boolean,
    @SerializedName("IsAuthorizing")
    val isAuthorizing: Boolean,
    @SerializedName("ID")
    val id: Long,
    @SerializedName("Amount")
    val amount: Double,
    @SerializedName("TipAmount")
    val tipAmount: Double,
    @SerializedName("RemoveOrderObjectResponse")
    val removeOrderObjectResponse: Boolean,
    @SerializedName("CashRegisterID")
    val cashRegisterID: Long,
    @SerializedName("access_token")
    val access_token: String
) {
    // The access token is kept out of the string form.
    override fun toString(): String {
        // A new property must be added here by hand, because this override replaces the generated
        // data-class toString.
        return "CompleteExternalCreditCardPaymentWithAuthorizeRequest(includeAllPaymentItems=" + includeAllPaymentItems +
            ", isAuthorizing=" + isAuthorizing + ", id=" + id + ", amount=" + amount + ", tipAmount=" + tipAmount +
            ", removeOrderObjectResponse=" + removeOrderObjectResponse + ", cashRegisterID=" + cashRegisterID + ")"
    }
}
