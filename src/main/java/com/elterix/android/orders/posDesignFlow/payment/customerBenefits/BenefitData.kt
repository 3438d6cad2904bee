/*
 * Holds one membership benefit's level and limits. availableQuantity may be null, and the
 * isUnlimited flag is kept apart from it.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerBenefits

class BenefitData(
    val customerMembershipID: Int,
    val identifier: Int,
    val levelName: String,
    val isUnlimited: Boolean,
    val availableQuantity: Number?,
    val membershipBenefit: MembershipBenefitData,
)
