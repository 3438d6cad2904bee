/*
 * Request body for paying an order with a gift certificate, where Gson writes each property under
 * its annotated key, so checkNumber is sent as Code and orderId as ID.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class GiftCertificatePaymentRequest (@SerializedName("access_token")   val accessToken: String,
                                          @SerializedName("ID")             val orderId: Long,
                                          @SerializedName("Code")           val checkNumber: String,
                                          @SerializedName("Amount")         val amount: Double,
                                          @SerializedName("TipAmount")      val tipAmount: Double?,
                                          @SerializedName("CashRegisterID") val cashRegisterId: Long?)
