package com.galrelor.cardpresent.interfaces

/**
 * Creates a PaymentIntent from the given parameters and returns it, or an error, through a
 * callback.
 */
interface PaymentIntentCreator {
    fun createPaymentIntent(paymentIntentParams: PaymentIntentParameters, completion: (PaymentIntent?, Throwable?) -> Unit)
}
