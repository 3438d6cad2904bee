/*
 * Creates a payment intent by forwarding parameters and callback to whichever terminal the shared
 * configuration currently holds, so the outcome depends on which terminal configure selected
 * beforehand.
 */
package com.galrelor.cardpresent.agents

import com.galrelor.cardpresent.config.Configuration
import com.galrelor.cardpresent.interfaces.PaymentIntent
import com.galrelor.cardpresent.interfaces.PaymentIntentCreator
import com.galrelor.cardpresent.interfaces.PaymentIntentParameters

class TerminalPaymentIntentCreator: PaymentIntentCreator {
    override fun createPaymentIntent(
        paymentIntentParams: PaymentIntentParameters,
        completion: Function2<PaymentIntent?, Throwable?, Unit>
    ) {
        Configuration.shared.terminal.createTerminalPaymentIntent(paymentIntentParams, completion)
    }
}
