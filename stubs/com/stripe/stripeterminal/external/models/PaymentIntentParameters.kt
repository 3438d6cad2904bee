// Stand-in for the Stripe Terminal Android SDK 3.x (not served by any registry here): only what
// com.galrelor.cardpresent calls, backed by one simulated Bluetooth reader (see Terminal.kt).
package com.stripe.stripeterminal.external.models

class PaymentIntentParameters private constructor(val amount: Long, val currency: String) {
    class Builder {
        private var amount = 0L
        private var currency = "usd"

        fun setAmount(amount: Long) = apply { this.amount = amount }

        fun setCurrency(currency: String) = apply { this.currency = currency }

        fun build() = PaymentIntentParameters(amount, currency)
    }
}
