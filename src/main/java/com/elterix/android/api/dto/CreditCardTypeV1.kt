/*
 * Refers to a card type by ID alone, nested in CreditCardRequestV1.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class CreditCardTypeV1(
    @SerializedName("ID") val typeId: Long
)
