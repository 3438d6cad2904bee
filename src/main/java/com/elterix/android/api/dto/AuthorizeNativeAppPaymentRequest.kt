package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * Gson reads the JSON keys from the SerializedName annotations. All seventeen properties are
 * non-null and have no defaults, so every value must be supplied at construction.
 */
data class AuthorizeNativeAppPaymentRequest(
    // ID of the payment item to be charged.
    @SerializedName("PaymentItemId")
    val paymentItemId: Int,

    // Host name of the API requester
    @SerializedName("RequestHostName")
    val requestHostName: String,

    @SerializedName("CreditCardTransactionId")
    val creditCardTransactionId: Long,

    // Status of this CCPG Payment provided by the native application.
    @SerializedName("NativeAppChargeStatus")
    val nativeAppChargeStatus: Int,

    @SerializedName("CcpgPaymentItemID")
    val ccpgPaymentItemID: Int,

    @SerializedName("Origin")
    val origin: String,

    @SerializedName("IsNativeAppPayment")
    val isNativeAppPayment: Boolean,

    @SerializedName("MAP")
    val map: Int,

    @SerializedName("MerchantAccountId")
    val merchantAccountId: String,

    @SerializedName("SpaUUID")
    val spaUUID: String,

    // Tippable amount allowed from the reader.
    @SerializedName("TippableAmountOnReader")
    val tippableAmountOnReader: Double,

    @SerializedName("TransactionSourceType")
    val transactionSourceType: Int,

    // Name of the customer
    @SerializedName("RefCustomerName")
    val refCustomerName: String,

    // DB ID of the customer for whom the payment is being processed.
    @SerializedName("RefCustomerId")
    val refCustomerId: Int,

    // Indicates if the credit card of the customer would be stored to his profile.
    @SerializedName("StoreToCustomerProfile")
    val storeToCustomerProfile: Boolean,

    // Tenant ID
    @SerializedName("RefTenantId")
    val refTenantId: Int,

    // Order ID
    @SerializedName("OrderID")
    val orderID: Int
) {
    /**
     * Replaces the data-class default so that String values appear inside single quotes. Every
     * property is listed by hand, so a new constructor property must be added here too.
     */
    override fun toString(): String {
        // An empty host name prints as requestHostName='', so it stays visible in the output.
        return "AuthorizeNativeAppPaymentRequest(paymentItemId=$paymentItemId, requestHostName='$requestHostName', " +
            "creditCardTransactionId=$creditCardTransactionId, nativeAppChargeStatus=$nativeAppChargeStatus, " +
            "ccpgPaymentItemID=$ccpgPaymentItemID, origin='$origin', isNativeAppPayment=$isNativeAppPayment, " +
            "map=$map, merchantAccountId='$merchantAccountId', spaUUID='$spaUUID', " +
            "tippableAmountOnReader=$tippableAmountOnReader, transactionSourceType=$transactionSourceType, " +
            "refCustomerName='$refCustomerName', refCustomerId=$refCustomerId, " +
            "storeToCustomerProfile=$storeToCustomerProfile, refTenantId=$refTenantId, orderID=$orderID)"
    }
}
