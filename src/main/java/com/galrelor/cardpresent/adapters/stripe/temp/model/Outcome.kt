/*
 * Gson fills these five String properties from JSON keys of the same names, because each
 * @SerializedName annotation repeats its property name exactly.
 */
package com.galrelor.cardpresent.adapters.stripe.temp.model

import com.google.gson.annotations.SerializedName

data class Outcome(
        @SerializedName("network_status")
        val network_status: String,
        @SerializedName("reason")
        val reason: String,
        @SerializedName("risk_level")
        val risk_level: String,
        @SerializedName("seller_message")
        val seller_message: String,
        @SerializedName("type")
        val type: String
)
