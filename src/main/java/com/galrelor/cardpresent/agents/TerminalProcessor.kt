/*
 * Processes a payment intent by delegating to the shared configuration's terminal, which reports
 * the processed intent or an error through the completion.
 */
package com.galrelor.cardpresent.agents

import com.galrelor.cardpresent.config.Configuration
import com.galrelor.cardpresent.interfaces.PaymentIntent
import com.galrelor.cardpresent.interfaces.Processor

class TerminalProcessor: Processor {
    override fun process(
        paymentMethod: PaymentIntent,
        completion: Function2<PaymentIntent?, Throwable?, Unit>
    ) {
        Configuration.shared.terminal.processTerminalPayment(paymentMethod, completion)
    }
}
