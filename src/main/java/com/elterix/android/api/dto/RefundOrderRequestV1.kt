/*
 * Describes the JSON body for refunding an order by ID, where RefundEntireOrder selects a
 * whole-order refund.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * Only the token, order ID and whole-order flag must be given; ExcludeApplicableSpecials defaults
 * to true, and restock, refund type, payment item, check and gift card fields default to null.
 */
data class RefundOrderRequestV1(
    @SerializedName(value = "access_token")
    val access_token: String,
    @SerializedName(value = "RefundEntireOrder")  val refundEntireOrder: Boolean,
    @SerializedName(value = "ID") val orderID:  Long,
    @SerializedName(value = "ExcludeApplicableSpecials")    val excludeApplicableSpecials: Boolean = true,
    @SerializedName(value = "RestockInventory")    val restockInventory: Boolean? = null,
    @SerializedName(value = "RefundType")  val refundType: Int? = null,
    @SerializedName(value = "PaymentItemID") val paymentItemID: Int? = null,
    @SerializedName(value = "CheckNumber") val checkNumber:  String? = null,
    @SerializedName(value = "GiftCardNumber") val giftCardNumber:  String? = null
)
