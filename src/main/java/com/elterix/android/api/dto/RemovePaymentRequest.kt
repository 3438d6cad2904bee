/*
 * Gson request body for removing payment items from an order; ExcludeApplicableSpecials defaults
 * to true and CashRegisterID to null.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class RemovePaymentRequest(
    @SerializedName("access_token")
    val access_token: String,

    @SerializedName("ID")
    val orderID: Long,

    @SerializedName("ExcludeApplicableSpecials")
    val excludeApplicableSpecials: Boolean = true,

    @SerializedName("PaymentItemIDs")
    val paymentItemIDs: ArrayList<Int>,

    @SerializedName("CashRegisterID")
    val cashRegisterId: Long? = null,
)
