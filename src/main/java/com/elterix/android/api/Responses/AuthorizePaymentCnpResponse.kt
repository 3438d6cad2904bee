/*
 * Holds the success flag and error messages of a payment authorization reply, bound to JSON keys
 * through Gson.
 */
package com.elterix.android.api.Responses

import com.google.gson.annotations.SerializedName

data class AuthorizePaymentCnpResponse(
    @SerializedName("ErrorMessages")
    val errorMessages: List<String> = emptyList(),
    @SerializedName("IsSuccess")
    val isSuccess: Boolean
) {
    /**
     * Prints isSuccess before errorMessages.
     */
    override fun toString(): String =
        "AuthorizePaymentCnpResponse(isSuccess=$isSuccess, errorMessages=$errorMessages)"
}
