/*
 * Collects a payment method for a PaymentIntent, reporting reader events and returning a
 * Cancelable.
 */
package com.galrelor.cardpresent.interfaces

interface Collector {
    fun collect(paymentMethod: PaymentIntent,
                readerListener: ScpBluetoothReaderListener?,
                completion: (PaymentIntent?, Throwable?) -> Unit): Cancelable
}
