/*
 * Gson maps this request body to an access token, an optional tip override and an optional cash
 * register ID that defaults to null.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class IntendedPaymentRequest(
    @SerializedName("access_token") val access_token: String,
    @SerializedName("TipOverride") val tipOverride: TipOverrideIntendedPayment?,
    @SerializedName("CashRegisterID") val cashRegisterId: Long? = null
)
