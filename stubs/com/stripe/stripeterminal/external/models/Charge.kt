// Stand-in for the Stripe Terminal Android SDK 3.x (not served by any registry here): only what
// com.galrelor.cardpresent calls, backed by one simulated Bluetooth reader (see Terminal.kt).
package com.stripe.stripeterminal.external.models

class Charge(
    val id: String,
    val amount: Long,
    val currency: String,
    val status: String,
    val paymentMethodDetails: PaymentMethodDetails?,
)
