/*
 * Names a card type by numeric ID and name, nested in CreditCardRequest.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class CreditCardType(
    @SerializedName("ID") val typeId: Long,
    @SerializedName("Name") val name: String,
)
