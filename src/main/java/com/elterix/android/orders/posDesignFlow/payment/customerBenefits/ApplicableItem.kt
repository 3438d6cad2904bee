/*
 * Describes an order item that a customer benefit can apply to. Ordering, equality and hashing all
 * use serviceID alone, so items with the same service become one entry in a set.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerBenefits

data class ApplicableItem(
    val paymentType: BenefitPaymentType,
    val name: String,
    val orderItemIDs: Set<Long>,
    val serviceID: Long,
    val substitute: BenefitPaymentSubstitute?,
) : Comparable<ApplicableItem> {
    /**
     * Sorts in ascending order of serviceID, which matches equals.
     */
    override fun compareTo(other: ApplicableItem) = serviceID.compareTo(other.serviceID)

    // Items are identified by their service alone
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApplicableItem) return false
        return serviceID == other.serviceID
    }

    override fun hashCode(): Int = serviceID.hashCode()
}
