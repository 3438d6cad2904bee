/*
 * Holds one benefit balance of a customer membership as parsed by Gson, where each property reads
 * the named JSON key and stays null when that key is missing.
 */
package com.elterix.android.bookerobject.bps.membership

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable, so callers must supply their own defaults, as the membership mapper
 * does with 0.0, 0 and false.
 */
data class BPSCustomerMembershipBenefit(

	@field:SerializedName("CustomerMembershipBenefitId")
    val customerMembershipBenefitId: Long?,

	@field:SerializedName("MembershipBenefitId")
    val membershipBenefitId: Long?,

	@field:SerializedName("TotalEarnedQuantity")
    val totalEarnedQuantity: Double?,

	@field:SerializedName("ExpiredQuantity")
	val expiredQuantity: Double?,

	@field:SerializedName("UsedQuantity")
	val usedQuantity: Double?,

	@field:SerializedName("AvailableQuantity")
	val availableQuantity: Double?,

	@field:SerializedName("IsUnlimited")
	val isUnlimited: Boolean?
)
