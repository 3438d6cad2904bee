/*
 * Holds the list of substitutes attached to a membership benefit.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerBenefits

class MembershipBenefitData(val membershipBenefitSubstitute: List<SubstituteData>)
