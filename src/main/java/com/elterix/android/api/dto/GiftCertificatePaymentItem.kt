/*
 * Gson-mapped payment item that groups a gift certificate's amount, method and certificate details
 * under the JSON keys Amount, Method and GiftCertificate.
 */
package com.elterix.android.api.dto

import com.google.gson.annotations.SerializedName

data class GiftCertificatePaymentItem (@SerializedName("Amount") val amount: GiftCertificateAmount,
                                       @SerializedName("Method") val method: GiftCertificateMethod,
                                       @SerializedName("GiftCertificate") val giftCertificateItem: GiftCertificateItem)
