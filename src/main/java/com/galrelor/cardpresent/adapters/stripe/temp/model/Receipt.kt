/*
 * Holds a card-present payment receipt decoded by Gson, where each property is bound to the
 * snake_case JSON key of the same name through @SerializedName.
 */
package com.galrelor.cardpresent.adapters.stripe.temp.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields without running the Kotlin constructor, so a missing key leaves a
 * non-null property null, and transaction_status_information must be a JSON number.
 */
data class Receipt(
    @SerializedName("application_cryptogram")
    val application_cryptogram: String,
    @SerializedName("application_preferred_name")
    val application_preferred_name: String,
    @SerializedName("authorization_code")
    val authorization_code: String,
    @SerializedName("authorization_response_code")
    val authorization_response_code: String,
    @SerializedName("cardholder_verification_method")
    val cardholder_verification_method: String,
    @SerializedName("dedicated_file_name")
    val dedicated_file_name: String,
    @SerializedName("terminal_verification_results")
    val terminal_verification_results: String,
    @SerializedName("transaction_status_information")
    val transaction_status_information: Int
)
