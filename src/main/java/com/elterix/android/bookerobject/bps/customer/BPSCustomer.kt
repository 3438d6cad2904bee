/*
 * Maps a customer record from the BPS JSON payload into the app's Customer model. Gson fills
 * BPSCustomer using the keys in its SerializedName annotations. The BPSCustomer.toBookerModel
 * extension then builds a new Customer and copies fields across one at a time, calling the phone,
 * stats, membership and other nested converters as it goes. No state is kept between calls, so
 * each conversion stands on its own.
 */
package com.elterix.android.bookerobject.bps.customer

import com.elterix.android.bookerobject.Address
import com.elterix.android.bookerobject.CustomerFieldValues
import com.elterix.android.bookerobject.bps.calendar.BPSType
import com.elterix.android.bookerobject.bps.membership.BPSCustomerMembership
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime
import com.elterix.android.bookerobject.BookerBlob
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.CustomerStats
import com.elterix.android.bookerobject.bps.calendar.toBookerBlob
import com.elterix.android.bookerobject.bps.membership.toBookerModel

/**
 * Every property except allowReceiveEmails is nullable, so a key missing from the JSON can leave
 * null behind. The converter below turns many of those nulls into 0, false, empty strings or empty
 * lists. The identifier property is read from the CreditAccountId key.
 */
data class BPSCustomer(
    @SerializedName("CreditAccountId")
    val identifier: Long?,

    @SerializedName("LocationId")
    val locationId: Long?,

    @SerializedName("FirstName")
    val firstName: String?,

    @SerializedName("LastName")
    val lastName: String?,

    @SerializedName("FullName")
    val fullName: String?,

    @SerializedName("Email")
    val email: String?,

    @SerializedName("HomePhone")
    val homePhone: BPSPhone?,

    @SerializedName("WorkPhone")
    val workPhone: BPSPhone?,

    @SerializedName("MobilePhone")
    val mobilePhone: BPSPhone?,

    @SerializedName("MembershipCardNumber")
    val membershipCardNumber: String?,

    @SerializedName("Gender")
    val gender: String?,

    @SerializedName("Occupation")
    val occupation: String?,

    @SerializedName("DateOfBirth")
    val dateOfBirth: DateTime?,

    @SerializedName("Address")
    val address: Address?,

    @SerializedName("WorkPhoneExt")
    val workPhoneExt: String?,

    @SerializedName("PreferredTipAmount")
    val preferredTipAmount: Double?,

    @SerializedName("PreferredCommunicationMethod")
    val preferredCommunicationMethod: BPSType?,

    @SerializedName("Photos")
    val photos: List<BPSPhoto>? = null,

    @SerializedName("BookingAlert")
    val bookingAlert: String?,

    @SerializedName("CheckInAlert")
    val checkInAlert: String?,

    @SerializedName("CheckOutAlert")
    val checkOutAlert: String?,

    @SerializedName("NumberOfReferrals")
    val numberOfReferrals: Int?,

    @SerializedName("PreferredStaffGender")
    val preferredStaffGender: BPSType?,

    @SerializedName("EmergencyContactName")
    val emergencyContactName: String?,

    @SerializedName("EmergencyContactPhone")
    val emergencyContactPhone: String?,
    @SerializedName("EmergencyContactRelationship")
    val emergencyContactRelationship: String?,
    @SerializedName("PreferredStaffMemberID")
    val preferredStaffMemberID: Long?,
    @SerializedName("AnniversaryDate")
    val anniversaryDate: DateTime?,
    @SerializedName("DateOfFirstVisit")
    val dateOfFirstVisit: DateTime?,
    @SerializedName("DateOfLastVisit")
    val dateOfLastVisit: DateTime?,

    @SerializedName("CreditAccount")
    val creditAccount: BPSCreditAccount?,

    @SerializedName("MobilePhoneCarrierID")
    val mobilePhoneCarrierID: Long?,

    @SerializedName("DateCreated")
    val dateCreated: DateTime?,

    @SerializedName("DateLastModified")
    val dateLastModified: DateTime?,

    @SerializedName("AllowReceiveEmails")
    val allowReceiveEmails: Boolean,
    @SerializedName("AllowReceiveSMS")
    val allowReceiveSMS: Boolean?,

    @SerializedName("Children")
    val children: List<BPSChild>? = emptyList(),

    @SerializedName("CustomerCreditCards")
    val customerCreditCards: List<BPSCustomerCreditCard>? = emptyList(),

    @SerializedName("CustomerFieldValues")
    val customerFieldValues: CustomerFieldValues?,

    @SerializedName("CustomerMemberships")
    val customerMemberships: List<BPSCustomerMembership>?,

    @SerializedName("Notes")
    val notes: List<BPSNote>?,

    @SerializedName("LoyaltyRewards")
    val loyaltyRewards: BPSLoyaltyRewards?,

    @SerializedName("CustomerPaymentOnFile")
    val customerPaymentOnFile: BPSCustomerPaymentOnFile?,

    @SerializedName("CustomerStats")
    val customerStats: BPSCustomerStats?

    )

/**
 * Only the two visit dates are carried across. They come from this nested stats record, not from
 * the customer's own dateOfFirstVisit and dateOfLastVisit properties.
 */
fun BPSCustomerStats.toBookerModel(): CustomerStats {
    val stats = CustomerStats()
    stats.dateOfFirstVisit = this.dateOfFirstVisit
    stats.dateOfLastVisit = this.dateOfLastVisit
    return stats
}

/**
 * An absent phone becomes an empty string, never null, so the cell, work and home phone fields
 * always hold text.
 */
fun BPSPhone?.toBookerModel(): String{
    return this?.number ?: ""
}

/**
 * Absent counts and ids become 0 and absent lists become empty lists. Most other absent fields
 * stay null.
 */
fun BPSCustomer.toBookerModel(): Customer {
    // Starts from a default Customer, so any field not assigned below keeps whatever value
    // Customer's constructor gives it.
    val customer = Customer()
    customer.customerFieldValues = this.customerFieldValues
    // The referral count is narrowed with toInt(). A missing count gives 0.
    customer.numberOfReferrals = this.numberOfReferrals?.toInt() ?: 0
    customer.bookingAlert = this.bookingAlert
    // A missing location id becomes 0, the same fallback used for the customer id further down.
    customer.locationID = this.locationId ?: 0
    // The country id is read through the address. A null address or a null country passes null to
    // the setter.
    customer.setCountryID(this.address?.country?.iD)
    customer.mobilePhoneCarrierID = this.mobilePhoneCarrierID
    customer.creditAccount = this.creditAccount?.toBookerModel()
    customer.anniversaryDate = this.anniversaryDate

    customer.workPhoneExt = this.workPhoneExt
    customer.checkInAlert = this.checkInAlert
    customer.dateOfBirth = this.dateOfBirth
    customer.checkOutAlert = this.checkOutAlert
    customer.membershipCardNumber = this.membershipCardNumber
    // Unlike children and credit cards further down, absent notes and photos stay null rather than
    // becoming empty lists.
    customer.notes = this.notes?.map { it.toBookerModel() }?.toMutableList()
    customer.photos = this.photos?.map { it.toBookerModel() }?.toMutableList()
    // Only the first photo's URL is used. No photos gives an empty string.
    customer.photoUrl = this.photos?.firstOrNull()?.photoUrl ?: ""
    customer.loyaltyRewards = this.loyaltyRewards?.toBookerObject()
    customer.occupation = this.occupation
    customer.dateLastModified = this.dateLastModified
    customer.dateCreated = this.dateCreated
    // The customer ID comes from the payment-on-file record, so a customer without one gets 0.
    customer.customerID = this.customerPaymentOnFile?.customerId ?: 0
    customer.email = this.email
    customer.firstName = this.firstName
    customer.lastName = this.lastName
    customer.cellPhone = this.mobilePhone.toBookerModel()
    customer.workPhone = this.workPhone.toBookerModel()
    customer.homePhone = this.homePhone.toBookerModel()
    customer.address = this.address
    customer.setAllowReceiveEmails(this.allowReceiveEmails)
    // allowReceiveEmails is non-null in the source and is passed as is, but a missing SMS flag
    // falls back to false.
    customer.setAllowReceiveSMS(this.allowReceiveSMS ?: false)
    // Each membership yields one benefits entry. The levels list below skips entries whose
    // membership or level is null, so the two lists can differ in length.
    customer.availableMembershipBenefits = ArrayList(this.customerMemberships?.map { it.toBookerModel() } ?: emptyList())
    customer.membershipLevels = ArrayList(this.customerMemberships?.mapNotNull { it.membership?.membershipLevel } ?: emptyList())
    // True only when the membership list is present and non-empty.
    customer.setHasMembership(!this.customerMemberships.isNullOrEmpty())
    // The card is read from inside the credit account, so a customer with no credit account gets a
    // null card.
    customer.creditCard = this.creditAccount?.creditCard?.toBookerModel()


    customer.photoUrl = this.photos?.firstOrNull()?.photoUrl ?: ""
    // The raw gender string fills both text slots of the blob, with -1 as its number. A null
    // gender still yields a blob, one that holds nulls.
    customer.gender = BookerBlob(this.gender, this.gender, -1)
    customer.preferredStaffMemberID = this.preferredStaffMemberID
    // A null type stays null here instead of becoming a blob, unlike gender above. The
    // staff-gender preference on the next line follows the same rule.
    customer.preferredCommunicationMethod = this.preferredCommunicationMethod?.toBookerBlob()
    customer.preferredStaffGender = this.preferredStaffGender?.toBookerBlob()
    customer.customerStats = this.customerStats?.toBookerModel()
    customer.emergencyContactName = this.emergencyContactName
    customer.emergencyContactPhone = this.emergencyContactPhone
    customer.emergencyContactRelationShip = this.emergencyContactRelationship
    // Wrapping the result in ArrayList gives the Customer a mutable list, and an absent list gives
    // an empty one. For example, two children in the JSON give a two-element list, and a missing
    // Children key gives zero elements.
    customer.children = ArrayList(this.children?.map { it.toBookerModel() } ?: emptyList())
    customer.customerCreditCards = ArrayList(this.customerCreditCards?.map { it.toBookerModel() } ?: emptyList())
    // The tip amount is copied as is, so it can still be null.
    customer.preferredTipAmount = this.preferredTipAmount

    return customer
}
