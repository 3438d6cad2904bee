/*
 * Gson fills these properties from the matching JSON keys, and interac_present reuses the
 * Card_present type, so both present-card objects are read with one shape.
 */
package com.galrelor.cardpresent.adapters.stripe.temp.model

import com.google.gson.annotations.SerializedName

data class Payment_method_details(
        @SerializedName("card_present")
        val card_present: Card_present,
        @SerializedName("interac_present")
        val interac_present: Card_present,
        @SerializedName("type")
        val type: String
)
