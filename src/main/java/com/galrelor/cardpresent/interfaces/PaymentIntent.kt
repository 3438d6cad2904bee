package com.galrelor.cardpresent.interfaces

/**
 * Read-only payment intent: the payment amount plus the list of charges made against it.
 */
interface PaymentIntent {
    val paymentAmount: Long
    val charges: List<Charge>
}
