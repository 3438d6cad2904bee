/*
 * Defines the JSON body that links a gift certificate, or an amount redeemed from one, to an
 * order. Gson writes each property under its @SerializedName key, so wire names such as
 * RedeemAmount differ from the Kotlin names.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * All fields after cardAmount are var, so callers can change them after construction. With Gson's
 * default settings, a null cardAmount or giftCertId is left out of the JSON.
 */
data class AddGiftCertificateRequest(

        @SerializedName("access_token")
        val access_token: String,

        @SerializedName("OrderID")
        val orderId: Long,
        /*Gift Card Amount or Redeem Amount*/
        @SerializedName("RedeemAmount")
        val cardAmount: Double?,

        @SerializedName("From")
        var from: String,

        @SerializedName("To")
        var to: String,

        @SerializedName("Message")
        var message: String,

        @SerializedName("IsGiftCertificate")
        var isGiftCertificate: Boolean,

        @SerializedName("GiftCertificateTemplateID")
        var giftCertId: Long?,

        @SerializedName("ExcludeApplicableSpecials")
        var excludeSpecial: Boolean,

        @SerializedName("RedeemFor")
        var redeemFor: RedeemFor
)
