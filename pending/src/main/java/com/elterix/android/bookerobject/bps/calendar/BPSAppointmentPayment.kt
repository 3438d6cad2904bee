package com.elterix.android.bookerobject.bps.calendar

import com.google.gson.annotations.SerializedName

/**
 * Gson reads the "PaymentItem" key; null when the key is absent.
 */
data class BPSAppointmentPayment(
    @SerializedName(value = "PaymentItem")
    val paymentItem: BPSPaymentItem?
)
