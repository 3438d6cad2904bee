/*
 * Identifies an order and carries two flags, one for sending a receipt email and one for excluding
 * applicable specials.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * cashRegisterId is nullable but has no default, so every caller must pass it, even if only as
 * null.
 */
data class PlaceOrderRequest(
    @SerializedName("access_token")
    val access_token: String,
    @SerializedName("ID")
    val orderId: Long,
    @SerializedName("SendReceiptEmail")
    val sendEmail: Boolean,
    @SerializedName("ExcludeApplicableSpecials")
    val excludeSpecial: Boolean,
    @SerializedName("CashRegisterID")
    val cashRegisterId: Long?
)
