/*
 * Links an order item to a benefit, with an optional expiry date and whether a substitute benefit
 * can pay for it.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerBenefits

import java.util.Date

class BenefitOrderItemReference(
    val orderItemID: Int,
    val expirationDate: Date?,
    val isPayableBySubstituteBenefit: Boolean
)
