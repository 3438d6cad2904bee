/*
 * Request body that adds a tip to an order; Gson writes each property under its annotated JSON
 * key, so orderId goes out as ID.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * The tip itself is sent as a nested value under the Tip key.
 */
data class AddTipRequest(
    @SerializedName("access_token")
    val access_token: String,

    @SerializedName("ID")
    val orderId: Long,

    @SerializedName("ExcludeApplicableSpecials")
    val excludeSpecial: Boolean,

    @SerializedName("Tip")
    val tip: TipRequest)
