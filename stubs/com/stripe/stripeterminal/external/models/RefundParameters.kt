// Stand-in for the Stripe Terminal Android SDK 3.x (not served by any registry here): only what
// com.galrelor.cardpresent calls, backed by one simulated Bluetooth reader (see Terminal.kt).
package com.stripe.stripeterminal.external.models

class RefundParameters private constructor(val chargeId: String, val amount: Long, val currency: String) {
    class Builder(private val chargeId: String, private val amount: Long, private val currency: String) {
        fun build() = RefundParameters(chargeId, amount, currency)
    }
}
