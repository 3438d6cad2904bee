/*
 * Describes the JSON body for a partial refund of one order, naming the order by ID and listing
 * each refunded item as a RefundsItemRequest; cash register, check and gift card fields default to
 * null.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class RefundOrderPartialRequestV2(
    @SerializedName(value = "access_token")
    val access_token: String,
    @SerializedName(value = "Refunds")  val refunds: ArrayList<RefundsItemRequest>,
    @SerializedName(value = "ID") val orderID:  Long,
    @SerializedName(value = "PartialRefundMethod")    val partialRefundMethod: Int,
    @SerializedName(value = "CashRegisterID") val cashRegisterId: Long? = null,
    @SerializedName(value = "CheckNumber") val checkNumber:  String? = null,
    @SerializedName(value = "GiftCardNumber") val giftCardNumber:  String? = null
)
