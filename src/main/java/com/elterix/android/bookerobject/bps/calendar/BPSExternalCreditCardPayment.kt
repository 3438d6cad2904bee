/*
 * Holds one card payment record read from JSON. Gson matches each property to the PascalCase key
 * named in its @SerializedName, so a Kotlin property can be renamed freely, but changing a key
 * string stops that value from being read. Every property is nullable, so a key missing from the
 * payload leaves null rather than causing an error.
 */
package com.elterix.android.bookerobject.bps.calendar

import com.google.gson.annotations.SerializedName

/**
 * As a data class it gets equals, hashCode, copy and componentN over all seventeen constructor
 * properties, including the nested user.
 */
data class BPSExternalCreditCardPayment(
    @SerializedName("CloverPaymentItemId")
    val cloverPaymentItemId: String?,
    @SerializedName("CloverTransactionNo")
    val cloverTransactionNo: String?,
    @SerializedName("CardLast4")
    val cardLast4: String?,
    @SerializedName("CardType")
    val cardType: String?,
    @SerializedName("AuthCode")
    val authCode: String?,
    @SerializedName("Type")
    val type: String?,
    @SerializedName("CloverOrderId")
    val cloverOrderId: String?,
    @SerializedName("Result")
    val result: String?,
    @SerializedName("CloverEmployeeId")
    val cloverEmployeeId: String?,
    @SerializedName("EntryType")
    val entryType: String?,
    @SerializedName("TerminalId")
    val terminalId: String?,
    @SerializedName("CvmResult")
    val cvmResult: String?,
    @SerializedName("AID")
    val aID: String?,
    @SerializedName("PaymentIntentId")
    val paymentIntentId: String?,
    @SerializedName("PaymentIntentClientToken")
    val paymentIntentClientToken: String?,
    @SerializedName("User")
    val user: BPSType?,
    @SerializedName("MindbodyPaymentsChargeId")
    val mindbodyPaymentsChargeId: String?
)
