package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

/**
 * Request body for authorizing a card-not-present payment. JSON field names are PascalCase.
 */
data class AuthorizePaymentCnpRequest(
    @SerializedName("ID") val id: String,
    @SerializedName("Amount") val amount: Double,
    @SerializedName("CashRegisterID") val cashRegisterID: Long?,
    @SerializedName("ETag") val eTag: String,
    @SerializedName("ProcessLatestETagOnly") val processLatestETagOnly: Boolean,
    @SerializedName("IsOnlyAddPaymentItem") val isOnlyAddPaymentItem: Boolean,
    @SerializedName("CustomerCreditCardId") val customerCreditCardId: String? = null,
    @SerializedName("SecurityCode") val securityCode: String? = null,
    @SerializedName("RequestHostName") val requestHostName: String = "default",
    @SerializedName("MAP") val map: Int,
    @SerializedName("OrderID") val orderID: String,
    @SerializedName("LocationID") val locationID: Long,
    @SerializedName("SpaUUID") val spaUUID: String,
    @SerializedName("TipAmount") val tipAmount: Double? = null,
    @SerializedName("StoreToCustomerProfile") val storeToCustomerProfile: Boolean = false,
    @SerializedName("CreditCard") val creditCard: CreditCardRequest? = null,
    @SerializedName("RefCustomerName") val refCustomerName: String,
    @SerializedName("RefCustomerId") val refCustomerId: Int
) {
    // storeToCustomerProfile and creditCard are left out of the string form.
    override fun toString(): String =
        "AuthorizePaymentCnpRequest(id='$id', amount=$amount, cashRegisterID=$cashRegisterID, eTag='$eTag', " +
            "processLatestETagOnly=$processLatestETagOnly, isOnlyAddPaymentItem=$isOnlyAddPaymentItem, " +
            "customerCreditCardId='$customerCreditCardId', securityCode=${if (securityCode == null) "null" else "***"}, " +
            "requestHostName='$requestHostName', map=$map, orderID='$orderID', locationID=$locationID, " +
            "spaUUID='$spaUUID', tipAmount=$tipAmount, refCustomerName='$refCustomerName', " +
            "refCustomerId=$refCustomerId)"
}
