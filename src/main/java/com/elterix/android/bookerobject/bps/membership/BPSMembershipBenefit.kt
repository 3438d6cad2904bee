/*
 * Describes one benefit attached to a membership, read by Gson from the same JSON payload as its
 * parent BPSMembership. Status is mapped into a BPSType value and MembershipBenefitItems into a
 * list of MembershipBenefitItem values.
 */
package com.elterix.android.bookerobject.bps.membership

import com.elterix.android.bookerobject.bps.calendar.BPSType
import com.elterix.android.bookerobject.memberships.MembershipBenefitItem
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so missing keys stay null. Both "Name" and "Description" are read as
 * plain strings, while quantity and id fields use numeric types.
 */
data class BPSMembershipBenefit(
    @SerializedName("Id") val id: Long?,
    @SerializedName("DaysTillExpiration") val daysTillExpiration: Int?,
    @SerializedName("BenefitDescription") val benefitDescription: Long?,
    @SerializedName("ExpirationTypeId") val expirationTypeId: Long?,
    @SerializedName("FreeItemQuantity") val freeItemQuantity: Double?,
    @SerializedName("IsUnlimited") val isUnlimited: Boolean?,
    @SerializedName("Name") val name: String?,
    @SerializedName("Status") val status: BPSType?,
    @SerializedName("MembershipBenefitItems") val membershipBenefitItems: List<MembershipBenefitItem>?,
    @SerializedName("MembershipLevelId") val membershipLevelId: Long?,
    @SerializedName("Description") val description: String?,
)
