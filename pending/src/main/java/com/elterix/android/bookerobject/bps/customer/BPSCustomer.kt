package com.elterix.android.bookerobject.bps.customer

import com.elterix.android.bookerobject.Address
import com.elterix.android.bookerobject.CustomerFieldValues
import com.elterix.android.bookerobject.bps.calendar.BPSType
import com.elterix.android.bookerobject.bps.membership.BPSCustomerMembership
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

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
