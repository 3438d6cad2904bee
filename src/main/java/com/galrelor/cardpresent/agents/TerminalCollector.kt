/*
 * Collects a payment method for a PaymentIntent by passing the intent, optional reader listener
 * and completion straight to the shared terminal, and returns the terminal's Cancelable unchanged.
 */
package com.galrelor.cardpresent.agents

import com.galrelor.cardpresent.config.Configuration
import com.galrelor.cardpresent.interfaces.Cancelable
import com.galrelor.cardpresent.interfaces.Collector
import com.galrelor.cardpresent.interfaces.PaymentIntent
import com.galrelor.cardpresent.interfaces.ScpBluetoothReaderListener

class TerminalCollector: Collector {
    override fun collect(
        paymentMethod: PaymentIntent,
        readerListener: ScpBluetoothReaderListener?,
        completion: (paymentMethod: PaymentIntent?, error: Throwable?) -> Unit
    ): Cancelable {
        return Configuration.shared.terminal.collectTerminalPaymentMethod(paymentMethod, readerListener, completion)
    }
}
