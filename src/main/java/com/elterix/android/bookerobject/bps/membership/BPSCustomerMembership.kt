/*
 * Holds one customer membership record as Gson reads it from JSON. Each property is tied to a
 * capitalized JSON key through @SerializedName. Every property is nullable, so a key that is
 * missing or null in the payload leaves that property null instead of failing, and readers must
 * check each one.
 */
package com.elterix.android.bookerobject.bps.membership

import com.elterix.android.bookerobject.bps.calendar.BPSType
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

/**
 * As a data class it gets equality, hashCode, toString and copy over all nineteen properties. The
 * nested membership and membershipId, like membershipBenefits and benefits, are read from separate
 * keys, so nothing here keeps each pair consistent.
 */
data class BPSCustomerMembership(
        @SerializedName("Id")
        val id: Long?,
        @SerializedName("Membership")
        val membership: BPSMembership?,
        @SerializedName("CustomerId")
        val customerId: Long?,
        @SerializedName("MembershipId")
        val membershipId: Long?,
        @SerializedName("MembershipName")
        val membershipName: String?,
        @SerializedName("LevelName")
        val levelName: String?,
        @SerializedName("OnlineDescription")
        val onlineDescription: String?,
        @SerializedName("MembershipCardNumber")
        val membershipCardNumber: String?,
        @SerializedName("LastChargeDate")
        val lastChargeDate: DateTime?,
        @SerializedName("NextChargeDate")
        val nextChargeDate: DateTime?,
        @SerializedName("StartDate")
        val startDate: DateTime?,
        @SerializedName("SuspendDate")
        val suspendDate: DateTime?,
        @SerializedName("ExpirationDate")
        val expirationDate: DateTime?,
        @SerializedName("HasAutopay")
        val hasAutopay: Boolean?,
        @SerializedName("Status")
        val status: BPSType?,
        @SerializedName("PaymentFrequencyType")
        val paymentFrequencyType: BPSType?,
        @SerializedName("Price")
        val price: BpsPrice?,
        @SerializedName("MembershipBenefits")
        val membershipBenefits: List<BPSMembershipBenefit>?,
        @SerializedName("Benefits")
        val benefits: List<BPSCustomerMembershipBenefit>?
)
