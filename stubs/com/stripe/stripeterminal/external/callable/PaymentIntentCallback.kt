// Stand-in for the Stripe Terminal Android SDK 3.x (not served by any registry here): only what
// com.galrelor.cardpresent calls, backed by one simulated Bluetooth reader (see Terminal.kt).
package com.stripe.stripeterminal.external.callable

import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.external.models.TerminalException

interface PaymentIntentCallback {
    fun onSuccess(paymentIntent: PaymentIntent)
    fun onFailure(e: TerminalException)
}
