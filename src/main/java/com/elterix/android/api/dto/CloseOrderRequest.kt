package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/** Request payload to close an open order. */
data class CloseOrderRequest(
    @SerializedName("access_token") val access_token: String,
    @SerializedName("ID") val orderID: Long,
    @SerializedName("SendReceiptEmail") val sendReceiptEmail: Boolean = false,
    @SerializedName("ExcludeApplicableSpecials") val excludeApplicableSpecials: Boolean = true,
    @SerializedName("CashRegisterID") val cashRegisterId: Long? = null
)
