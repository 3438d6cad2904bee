package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * Add manual credit card request v1
 * @param access_token String
 * @see access_token
 * @see orderId
 * @see paymentItem
 */
data class AddManualCCPaymentRequestV1(
        @SerializedName("access_token")
        val access_token: String,

        @SerializedName("ID")
        val orderId: Long,

        @SerializedName("PaymentItem")
        val paymentItem: CreditCardPaymentItem
)
