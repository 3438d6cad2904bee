/*
 * Describes one benefit payment: its type, the series or benefit data used, the order items each
 * covers, and its expiry.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerBenefits

import java.util.Date

class Payment(
    val paymentType: PaymentType,
    val series: SeriesData?,
    val benefit: BenefitData?,
    val seriesApplicableOrderItems: List<OrderItemReference>,
    val benefitApplicableOrderItems: List<BenefitOrderItemReference>,
    val neverExpires: Boolean,
    val expirationDate: Date?
)
