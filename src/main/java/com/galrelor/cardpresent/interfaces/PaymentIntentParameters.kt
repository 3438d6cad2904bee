package com.galrelor.cardpresent.interfaces

/**
 * Inputs for creating a payment intent: the amount and the currency code.
 */
interface PaymentIntentParameters {
    val paymentAmount: Long
    val paymentCurrency: String
}
