/*
 * Holds one customer membership as read from JSON by Gson: the benefit balance (earned, used,
 * expired and available quantities, plus the unlimited and expired flags), the membership identity
 * and level, and billing details such as fees, charge dates, autopay and status. Each property is
 * bound to a capitalized JSON key by its @SerializedName annotation, so the Kotlin names can
 * change freely but the annotation strings must match the server keys exactly. The type is a plain
 * carrier with no logic of its own.
 */
package com.elterix.android.bookerobject.bps.membership

import com.elterix.android.bookerobject.bps.calendar.BPSType
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

/**
 * Every property is a nullable val with no default, so a key missing from the JSON or sent as null
 * leaves that property null, and callers must handle null for each one. Being a data class,
 * equals, hashCode, toString and copy cover all constructor properties, including the nested
 * benefit, the two BPSType values and the shared-membership list.
 */
data class BPSCustomerMembershipBenefitPayment(
        @SerializedName("CustomerId")
        val customerId: Long?,
        @SerializedName("TotalEarnedQuantity")
        val totalEarnedQuantity: Double?,
        @SerializedName("UsedQuantity")
        val usedQuantity: Double?,
        @SerializedName("ExpiredQuantity")
        val expiredQuantity: Double?,
        @SerializedName("AvailableQuantity")
        val availableQuantity: Double?,
        @SerializedName("IsExpired")
        val isExpired: Boolean?,
        @SerializedName("IsUnlimited")
        val isUnlimited: Boolean?,
        @SerializedName("MembershipExpirationDate")
        val membershipExpirationDate: DateTime?,
        @SerializedName("MembershipName")
        val membershipName: String?,
        @SerializedName("MembershipBenefit")
        val membershipBenefit: BPSMembershipBenefit?,
        @SerializedName("CustomerMembershipId")
        val customerMembershipId: Long?,
        @SerializedName("LevelName")
        val levelName: String?,
        @SerializedName("OnlineDescription")
        val onlineDescription: String?,
        @SerializedName("MembershipCardNumber")
        val membershipCardNumber: String?,
        @SerializedName("PaymentFrequencyType")
        val paymentFrequencyType: BPSType?,
        @SerializedName("NextChargeDate")
        val nextChargeDate: DateTime?,
        @SerializedName("NumberOfPaymentsMade")
        val numberOfPaymentsMade: Long?,
        @SerializedName("HasAutopay")
        val hasAutopay: Boolean?,
        @SerializedName("ProratedFee")
        val proratedFee: Long?,
        @SerializedName("SignupFee")
        val signupFee: Long?,
        @SerializedName("StartDate")
        val startDate: DateTime?,
        @SerializedName("Status")
        val status: BPSType?,
        @SerializedName("SuspendDate")
        val suspendDate: DateTime?,
        @SerializedName("TotalFee")
        val totalFee: Double?,
        @SerializedName("LastChargeDate")
        val lastChargeDate: DateTime?,
        @SerializedName("TotalCharged")
        val totalCharged: Double?,
        @SerializedName("SharedMemberships")
        val sharedMemberships: List<BPSSharedMembership>?,
        @SerializedName("Id")
        val id: Long?) {

}
