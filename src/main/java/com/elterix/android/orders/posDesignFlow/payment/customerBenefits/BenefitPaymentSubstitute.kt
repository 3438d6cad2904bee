/*
 * Pairs a numeric identifier with a price in Currency.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerBenefits

import com.elterix.android.bookerobject.Currency

data class BenefitPaymentSubstitute(
    val identifier: Long,
    val price: Currency
)
