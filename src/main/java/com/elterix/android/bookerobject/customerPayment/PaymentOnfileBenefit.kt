/*
 * Holds one customer membership-on-file record as Gson maps it from JSON, matching each property
 * to the key in its @SerializedName. Only id comes through the constructor. Every other field is a
 * nullable var that stays null when its key is absent. Equality and hashing rest on id alone.
 */
package com.elterix.android.bookerobject.customerPayment

import com.elterix.android.bookerobject.BookerBlob
import com.elterix.android.bookerobject.SeriesBlock
import com.elterix.android.bookerobject.memberships.Benefit
import com.elterix.android.bookerobject.memberships.Membership
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.joda.time.DateTime

/**
 * Because only id is in the primary constructor, the generated copy(), toString() and component1
 * cover id alone. copy() returns an object whose body fields are all back to null, so set them
 * again after copying.
 */
data class PaymentOnfileBenefit(
        @SerializedName("ID") val id: Long
) : Serializable {

    @SerializedName("MembershipBenefit")
    var membershipBenefit: Benefit? = null

    @SerializedName("CustomerMembershipID")
    var customerMembershipID: Long? = null

    @SerializedName("StartDate")
    var startDate: DateTime? = null

    @SerializedName("LevelName")
    var levelName: String? = null

    @SerializedName("ExpiredQuantity")
    var expiredQuantity: Int? = null

    @SerializedName("OnlineDescription")
    var onlineDescription: String? = null

    @SerializedName("TotalFee")
    var totalFee: Double? = null

    @SerializedName("HasAutopay")
    var hasAutopay: Boolean? = null

    @SerializedName("CustomerID")
    var customerID: Long? = null

    @SerializedName("SharedMemberships")
    var sharedMemberships: List<Membership>? = null

    @SerializedName("NumberOfPaymentsMade")
    var numberOfPaymentsMade: Int? = null

    @SerializedName("NextChargeDate")
    var nextChargeDate: DateTime? = null

    @SerializedName("SuspendDate")
    var suspendDate: DateTime? = null

    @SerializedName("TotalCharged")
    var totalCharged: Double? = null

    @SerializedName("UsedQuantity")
    var usedQuantity: Int? = null

    @SerializedName("Series")
    var series: SeriesBlock? = null

    @SerializedName("Status")
    var status: BookerBlob? = null

    @SerializedName("PaymentFrequencyType")
    var paymentFrequencyType: BookerBlob? = null

    @SerializedName("ProratedFee")
    var proratedFee: Double? = null

    @SerializedName("TotalEarnedQuantity")
    var totalEarnedQuantity: Int? = null

    @SerializedName("IsExpired")
    var isExpired: Boolean? = null

    @SerializedName("IsUnlimited")
    var isUnlimited: Boolean? = null

    @SerializedName("MembershipExpirationDate")
    var membershipExpirationDate: DateTime? = null

    @SerializedName("AvailableQuantity")
    var availableQuantity: Int? = null

    @SerializedName("SignupFee")
    var signupFee: Double? = null

    @SerializedName("MembershipCardNumber")
    var membershipCardNumber: String? = null

    @SerializedName("MembershipName")
    var membershipName: String? = null

    @SerializedName("LastChargeDate")
    var lastChargeDate: DateTime? = null

    /**
     * Two records with the same id are equal even when every other field differs, so a set or
     * distinct() keeps only the first record for each id. The identity check just short-cuts
     * comparing an object with itself.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentOnfileBenefit) return false
        return id == other.id
    }

    /**
     * Hashes only id, to match equals. Since id is a val, the hash stays fixed while the var
     * fields change.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }
}
