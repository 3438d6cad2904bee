/*
 * Carries one payment's card, swipe, amount and tip data as a Serializable value.
 */
package com.elterix.android.orders.posDesignFlow.payment.vantive

import com.elterix.android.bookerobject.CreditCard
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.CustomerCreditCard
import java.io.Serializable

/**
 * paymentAmount is required; signature, tipAmount and saveCard are var and may change after
 * construction.
 */
data class VantivePaymentParams(
    val creditCard: CreditCard? = null,
    var signature: String? = null,
    val swipeData: String? = null,

    val paymentAmount: Currency,
    var tipAmount: Currency? = null,

    var saveCard: Boolean = false,
    val customerCreditCard: CustomerCreditCard? = null
) : Serializable
