/*
 * Holds one customer benefit offered as payment, sortable by its name.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerBenefits

data class BenefitPayment(
    val type: BenefitPaymentType,
    val name: String,
    val expirationDate: String?,
    val availableQuantity: AvailableQuantity,
    val items: List<ApplicableItem>
): Comparable<BenefitPayment> {
    /**
     * Compares names only, so equal names give 0.
     */
    override fun compareTo(other: BenefitPayment): Int {
        return name.compareTo(other.name)
    }
}
