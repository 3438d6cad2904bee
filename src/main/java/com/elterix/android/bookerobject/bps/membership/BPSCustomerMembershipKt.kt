/*
 * Builds a Membership from a customer membership, taking balances and ids from the first entry of
 * benefits and the expiry and benefit details from the first entry of membershipBenefits. Any
 * later entries in either list are ignored. Missing lists or fields fall back to 0.0, 0 or false.
 */
package com.elterix.android.bookerobject.bps.membership

import com.elterix.android.bookerobject.Membership

fun BPSCustomerMembership.toBookerModel(): Membership {
    return Membership().also { membership ->
        membership.membershipNumber = this.membershipCardNumber
        // When benefits is null or empty, each quantity below becomes 0.0 and each id becomes 0.
        membership.expiredQuantity = this.benefits?.firstOrNull()?.expiredQuantity ?: 0.0
        membership.totalEarnedQuantity = this.benefits?.firstOrNull()?.totalEarnedQuantity ?: 0.0
        membership.usedQuantity = this.benefits?.firstOrNull()?.usedQuantity ?: 0.0
        membership.membershipBenefitID = this.benefits?.firstOrNull()?.membershipBenefitId ?: 0
        membership.customerID = this.customerId
        // isExpired is set only when daysTillExpiration exists, and otherwise keeps the Membership
        // default. After toInt, 0 or -3 counts as expired and 2 does not.
        this.membershipBenefits?.firstOrNull()?.daysTillExpiration?.let { daysLeftToExpire ->
            membership.isExpired = daysLeftToExpire.toInt() <= 0
        }
        membership.membershipBenefit = this.membershipBenefits?.firstOrNull()?.toBookerModel()
        membership.isUnlimited = this.benefits?.firstOrNull()?.isUnlimited ?: false
        membership.availableQuantity = this.benefits?.firstOrNull()?.availableQuantity ?: 0.0
        // This field is filled from the benefit's customerMembershipBenefitId, not from a
        // membership-level id.
        membership.customerMembershipID = this.benefits?.firstOrNull()?.customerMembershipBenefitId ?: 0
        membership.levelName = this.levelName
        membership.lastChargeDate = this.lastChargeDate
        membership.startDate = this.startDate
        membership.id = this.id ?: 0
    }
}
