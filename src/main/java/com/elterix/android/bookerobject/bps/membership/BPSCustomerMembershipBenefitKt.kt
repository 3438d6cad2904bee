/*
 * Converts a benefit payment record into the app's Membership model, copying quantities and
 * identifiers as they are and substituting defaults only for the two flags and the id.
 */
package com.elterix.android.bookerobject.bps.membership

import com.elterix.android.bookerobject.Membership

fun BPSCustomerMembershipBenefitPayment.toBookerModel(): Membership {
    return Membership().also { membership ->
        membership.membershipNumber = this.membershipCardNumber
        // These quantities pass through unchanged, so null stays null here, whereas the customer
        // membership mapper turns a missing quantity into 0.0.
        membership.expiredQuantity = this.expiredQuantity
        membership.totalEarnedQuantity = this.totalEarnedQuantity
        membership.usedQuantity = this.usedQuantity
        membership.membershipBenefitID = this.membershipBenefit?.id
        membership.customerID = this.customerId
        membership.isExpired = this.isExpired ?: false
        // The nested benefit is converted by its own toBookerModel, and it stays null when absent.
        membership.membershipBenefit = this.membershipBenefit?.toBookerModel()
        membership.isUnlimited = this.isUnlimited ?: false
        membership.availableQuantity = this.availableQuantity
        membership.customerMembershipID = this.customerMembershipId
        membership.levelName = this.levelName
        membership.lastChargeDate = this.lastChargeDate
        membership.startDate = this.startDate
        // A missing id becomes 0.
        membership.id = this.id ?: 0
    }
}
