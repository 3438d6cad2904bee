/*
 * Holds one membership record as Gson builds it from JSON, with each annotation giving the
 * capitalized JSON key for its property. Every property is nullable, so a key absent from the
 * payload comes through as null and readers must check for it. The nested Price object and
 * Benefits array are mapped the same way into BpsPrice and BPSMembershipBenefit values.
 */
package com.elterix.android.bookerobject.bps.membership

import com.elterix.android.bookerobject.MembershipLevels
import com.elterix.android.bookerobject.memberships.PaymentFrequencyType
import com.google.gson.annotations.SerializedName

/**
 * The JSON key "Description" fills membershipDescription, so renaming a property here never
 * changes the wire format. Being a data class, equals and hashCode compare all fifteen properties,
 * with benefits compared element by element.
 */
data class BPSMembership(
    @SerializedName("Id") val id: Long?,
    @SerializedName("Name") val name: String?,
    @SerializedName("Description") val membershipDescription: String?,
    @SerializedName("Terms") val terms: String?,
    @SerializedName("SellOnline") val sellOnline: Boolean?,
    @SerializedName("IsActive") val isActive: Boolean?,
    @SerializedName("OnlineDescription") val onlineDescription: String?,
    @SerializedName("ExpiresInDays") val expiresInDays: Long?,
    @SerializedName("TotalEarnedQuantity") val totalEarnedQuantity: Double?,
    @SerializedName("UsedQuantity") val usedQuantity: Double?,
    @SerializedName("ExpiredQuantity") val expiredQuantity: Double?,
    @SerializedName("PaymentFrequencyType") val paymentFrequencyType: PaymentFrequencyType?,
    @SerializedName("MembershipLevel") val membershipLevel: MembershipLevels?,
    @SerializedName("Price") val price: BpsPrice?,
    @SerializedName("Benefits") val benefits: List<BPSMembershipBenefit>?,
)
