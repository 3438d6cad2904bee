package com.galrelor.cardpresent.interfaces

/**
 * Looks up a PaymentIntent by its client secret and returns it, or an error, through a callback.
 */
interface PaymentIntentRetriever {
    fun retrievePaymentIntent(clientSecret: String, completion: (PaymentIntent?, Throwable?) -> Unit)
}
