/*
 * Gson request body that sends an amount and raw TrackData for an order rather than a payment item
 * object.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * Tip and cash register ID default to null, and both flags default to false, so callers only need
 * amount, token, order ID and track data.
 */
data class AddCCSwipePaymentRequestV2 (
    @SerializedName("Amount")
    val amount:Double,
    @SerializedName("access_token")
    val access_token:String,
    @SerializedName("ID")
    val orderId:Long,
    @SerializedName("TipAmount")
    val tipAmount:Double? = null,
    @SerializedName("CashRegisterID")
    val cashRegisterID:Long? = null,
    @SerializedName("TrackData")
    val cardReaderData:String,
    @SerializedName("StoreToCustomerProfile")
    val storeToCustomerProfile:Boolean = false,
    @SerializedName("ReturnPartialOrderObject")
    val returnPartialOrderObject:Boolean = false
)
