package com.galrelor.cardpresent.interfaces

/**
 * Processes a collected PaymentIntent, returning the updated intent or an error.
 */
interface Processor {
    fun process(paymentMethod: PaymentIntent, completion: (PaymentIntent?, Throwable?) -> Unit)
}
