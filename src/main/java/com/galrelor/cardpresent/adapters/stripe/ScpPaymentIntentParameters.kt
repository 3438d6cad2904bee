/*
 * Plain holder for an amount and currency passed as PaymentIntentParameters; no validation.
 */
package com.galrelor.cardpresent.adapters.stripe

import com.galrelor.cardpresent.interfaces.PaymentIntentParameters

internal class ScpPaymentIntentParameters(
        override val paymentAmount: Long,
        override val paymentCurrency: String
) : PaymentIntentParameters
