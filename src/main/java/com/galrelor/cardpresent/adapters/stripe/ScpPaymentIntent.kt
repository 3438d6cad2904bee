/*
 * Wraps a Stripe PaymentIntent, copying its amount and wrapping each of its charges in an
 * ScpCharge once at construction, while keeping the Stripe object reachable.
 */
package com.galrelor.cardpresent.adapters.stripe

import com.stripe.stripeterminal.external.models.PaymentIntent

internal class ScpPaymentIntent(val paymentIntent : PaymentIntent) : com.galrelor.cardpresent.interfaces.PaymentIntent {
    override val paymentAmount: Long = paymentIntent.amount
    override val charges: List<ScpCharge> = paymentIntent.charges.map { ScpCharge(it) }
}
