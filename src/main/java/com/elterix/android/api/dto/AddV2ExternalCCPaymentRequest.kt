/*
 * Request body that records a card payment authorized outside this request on an order, sending
 * the authorization code, gateway id, card brand, last four digits, entry type and cardholder
 * verification result under their annotated JSON keys.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * merchantMid comes after the defaulted tipAmount and cashRegisterID and has no default, so
 * positional calls must pass those two as well; named arguments avoid this, and captureCreditCard
 * and paymentIntentId accept null but must be given.
 */
data class AddV2ExternalCCPaymentRequest (
    @SerializedName("Amount")
    val amount: Double,

    @SerializedName("access_token")
    val access_token: String,

    @SerializedName("AuthCode")
    val authCode: String,

    @SerializedName("CCPG_ID")
    val ccpgId: Long,

    @SerializedName("CardLast4")
    val cardLast4: String,

    @SerializedName("CardType")
    val ccBrand: String,

    @SerializedName("CvmResult")
    val cvmResult: String,

    @SerializedName("EntryType")
    val ccReadMethod: String,

    @SerializedName("ID")
    val orderId: Long,

    @SerializedName("TipAmount")
    val tipAmount: Double? = null,

    @SerializedName("CashRegisterID")
    val cashRegisterID: Long? = null,

    @SerializedName("MerchantMid")
    val merchantMid: String,

    @SerializedName("CaptureCreditCard")
    val captureCreditCard: Boolean?,

    @SerializedName("PaymentIntentId")
    val paymentIntentId: String?

)
