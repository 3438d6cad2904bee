/*
 * Holds a name and a numeric type ID, both optional, for Gson.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class CardTypeClosedOrderTip(
    @SerializedName("Name") val name: String? = null,
    @SerializedName("ID") val typeID: Int? = null
)
