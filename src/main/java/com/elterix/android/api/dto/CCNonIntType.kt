/*
 * Wraps a CreditCardType as the JSON field named Type.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class CCNonIntType(
    @SerializedName("Type") val creditCardType: CreditCardType,
)
