/*
 * Converts a membership benefit read by Gson into the booker MembershipBenefit, copying each field
 * through its setter and turning missing ids, text and flags into 0, an empty string or false.
 */
package com.elterix.android.bookerobject.bps.membership

import com.elterix.android.bookerobject.MembershipBenefit
import com.elterix.android.bookerobject.bps.calendar.toBookerBlob

fun BPSMembershipBenefit.toBookerModel(): MembershipBenefit {
    val membershipBenefit = MembershipBenefit()
    membershipBenefit.setID(id ?: 0)
    membershipBenefit.setName(name ?: "")
    membershipBenefit.setFreeItemQuantity(freeItemQuantity)
    membershipBenefit.setMembershipLevelID(membershipLevelId ?: 0)
    membershipBenefit.setDescription(description ?: "")
    membershipBenefit.setDaysTillExpiration(daysTillExpiration ?: 0)
    membershipBenefit.setUnlimited(isUnlimited ?: false)
    membershipBenefit.setExpirationTypeID(expirationTypeId ?: 0)
    // A missing status stays null and gets no default.
    membershipBenefit.setStatus(status?.toBookerBlob())
    return membershipBenefit
}
