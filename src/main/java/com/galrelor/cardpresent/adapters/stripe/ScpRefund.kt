/*
 * Exposes a Stripe refund's status, replacing a null status with an empty string so the property
 * is never null.
 */
package com.galrelor.cardpresent.adapters.stripe

import com.stripe.stripeterminal.external.models.Refund

internal class ScpRefund(private val stripeInteracRefund: Refund)
    : com.galrelor.cardpresent.interfaces.Refund{
    override val status: String = stripeInteracRefund.status ?: ""
}
