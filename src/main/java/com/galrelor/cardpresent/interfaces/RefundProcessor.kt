package com.galrelor.cardpresent.interfaces

/**
 * Refunds an amount in a currency against a charge id. Reader events can be reported along the
 * way, and the Refund or an error comes back through a callback.
 */
interface RefundProcessor {
    fun processRefund(chargeId: String,
                      amount: Long,
                      currency: String,
                      readerListener: ScpBluetoothReaderListener?,
                      completion: (Refund?, Throwable?) -> Unit)
}
