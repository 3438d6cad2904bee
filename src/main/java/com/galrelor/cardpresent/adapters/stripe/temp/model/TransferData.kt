/*
 * Holds the destination string of a transfer, which Gson reads from the destination key.
 */
package com.galrelor.cardpresent.adapters.stripe.temp.model

import com.google.gson.annotations.SerializedName

data class TransferData(
    @SerializedName("destination")
    val destination: String
)
