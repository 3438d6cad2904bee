/*
 * Wraps the list of substitute items for a membership benefit.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerBenefits

class SubstituteData(
    val membershipBenefitSubstituteItems: List<SubstituteItem>,
) {
}
