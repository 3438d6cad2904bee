/*
 * Refunds an Interac payment for a charge by passing the charge id, amount, currency, optional
 * reader listener and completion unchanged to the shared terminal.
 */
package com.galrelor.cardpresent.agents

import com.galrelor.cardpresent.config.Configuration
import com.galrelor.cardpresent.interfaces.Refund
import com.galrelor.cardpresent.interfaces.RefundProcessor
import com.galrelor.cardpresent.interfaces.ScpBluetoothReaderListener

class TerminalInteracRefundProcessor: RefundProcessor {
    override fun processRefund(
        chargeId: String,
        amount: Long,
        currency: String,
        readerListener: ScpBluetoothReaderListener?,
        completion: (refund: Refund?, error: Throwable?) -> Unit
    ) {
        // Nothing is checked here, so any validation of amount or currency happens in the
        // terminal.
        Configuration.shared.terminal.refundInteracPayment(
            chargeId = chargeId,
            amount = amount,
            currency = currency,
            readerListener = readerListener,
            completion = completion
        )
    }
}
