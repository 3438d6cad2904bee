package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * Add Line Item Tip Request
 * @param access_token String
 * @see access_token
 * @see orderId
 * @see paymentItemId
 * @see amount
 * @see excludeSpecial
 */
data class AddLineItemTipRequest(
        @SerializedName("access_token")
        val access_token: String,

        @SerializedName("ID")
        val orderId: Long,

        @SerializedName("PaymentItemID")
        val paymentItemId: Long,

        @SerializedName("PaymentItemTipAmount")
        val amount: Double,

        @SerializedName("ExcludeApplicableSpecials")
        val excludeSpecial: Boolean

)
