package com.elterix.android.bookerobject.bps.membership

import com.elterix.android.bookerobject.Membership

fun BPSCustomerMembership.toBookerModel(): Membership {
    return Membership().also { membership ->
        membership.MembershipNumber = this.membershipCardNumber
        // Only the first benefit is read and later entries are ignored. A null or empty list gives
        // 0.0 quantities and 0 ids.
        membership.ExpiredQuantity = this.benefits?.firstOrNull()?.expiredQuantity ?: 0.0
        membership.TotalEarnedQuantity = this.benefits?.firstOrNull()?.totalEarnedQuantity ?: 0.0
        membership.UsedQuantity = this.benefits?.firstOrNull()?.usedQuantity ?: 0.0
        membership.MembershipBenefitID = this.benefits?.firstOrNull()?.membershipBenefitId ?: 0
        membership.CustomerID = this.customerId
        // isExpired is set only when daysTillExpiration exists. Zero days counts as expired, so 0
        // or -3 gives true.
        this.membershipBenefits?.firstOrNull()?.daysTillExpiration?.let { daysLeftToExpire ->
            membership.isExpired = daysLeftToExpire.toInt() <= 0
        }
        // This comes from membershipBenefits, not from the benefits list used above.
        membership.membershipBenefit = this.membershipBenefits?.firstOrNull()?.toBookerModel()
        membership.isUnlimited = this.benefits?.firstOrNull()?.isUnlimited ?: false
        membership.AvailableQuantity = this.benefits?.firstOrNull()?.availableQuantity ?: 0.0
        membership.CustomerMembershipID = this.benefits?.firstOrNull()?.customerMembershipBenefitId ?: 0
        membership.levelName = this.levelName
        membership.lastChargeDate = this.lastChargeDate
        membership.StartDate = this.startDate
        membership.ID = this.id ?: 0
    }
}
