package com.elterix.android.bookerobject.bps.membership

import com.elterix.android.bookerobject.Membership

/**
 * Quantities are copied as they are, so a missing one stays null. Only the two flags default to
 * false and the id to 0.
 */
fun BPSCustomerMembershipBenefitPayment.toBookerModel(): Membership {
    return Membership().also { membership ->
        membership.MembershipNumber = this.membershipCardNumber
        membership.ExpiredQuantity = this.expiredQuantity
        membership.TotalEarnedQuantity = this.totalEarnedQuantity
        membership.UsedQuantity = this.usedQuantity
        // Null whenever membershipBenefit is absent.
        membership.MembershipBenefitID = this.membershipBenefit?.id
        membership.CustomerID = this.customerId
        membership.isExpired = this.isExpired ?: false
        membership.membershipBenefit = this.membershipBenefit?.toBookerModel()
        membership.isUnlimited = this.isUnlimited ?: false
        membership.AvailableQuantity = this.availableQuantity
        membership.CustomerMembershipID = this.customerMembershipId
        membership.levelName = this.levelName
        membership.lastChargeDate = this.lastChargeDate
        membership.StartDate = this.startDate
        membership.ID = this.id ?: 0
    }
}
