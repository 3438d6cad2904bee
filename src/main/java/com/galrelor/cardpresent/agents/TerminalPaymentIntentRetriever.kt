/*
 * Looks up an existing payment intent by its client secret, delegating to the shared
 * configuration's terminal, which reports either the intent or an error through the callback.
 */
package com.galrelor.cardpresent.agents

import com.galrelor.cardpresent.config.Configuration
import com.galrelor.cardpresent.interfaces.PaymentIntent
import com.galrelor.cardpresent.interfaces.PaymentIntentRetriever

class TerminalPaymentIntentRetriever: PaymentIntentRetriever {
    override fun retrievePaymentIntent(
        clientSecret: String,
        completion: Function2<PaymentIntent?, Throwable?, Unit>
    ) {
        Configuration.shared.terminal.retrieveTerminalPaymentIntent(clientSecret, completion)
    }
}
