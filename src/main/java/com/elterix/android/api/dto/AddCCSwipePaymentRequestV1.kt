/*
 * Gson request body pairing an access token and an order ID with a CreditCardPaymentItemV1.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class AddCCSwipePaymentRequestV1 (
    @SerializedName("access_token")
    val access_token:String,
    @SerializedName("ID")
    val orderId:Long,
    @SerializedName("PaymentItem")
    val paymentItem:CreditCardPaymentItemV1
)
