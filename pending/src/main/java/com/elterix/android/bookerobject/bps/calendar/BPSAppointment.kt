package com.elterix.android.bookerobject.bps.calendar

import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.bps.UserAppointmentPermissions
import com.elterix.android.bookerobject.bps.customer.BPSCustomer
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

data class BPSAppointment(
    @SerializedName("Id") val id: Long?,
    @SerializedName("Customer") val customer: BPSCustomer?,
    @SerializedName("Customer2") val customer2: BPSCustomer?,
    @SerializedName("Package") val packageData: BPSPackage?,
    @SerializedName("BookingNumber") val bookingNumber: String?,
    @SerializedName("LocationId") val locationId: Long?,
    @SerializedName("StartDateTime") val startDateTime: DateTime?,
    @SerializedName("EndDateTime") val endDateTime: DateTime?,
    @SerializedName("DateCreated") val dateCreated: DateTime?,
    @SerializedName("FinalTotal") val finalTotal: Currency?,
    @SerializedName("Status") val status: BPSAppointmentStatus?,
    @SerializedName("OrderId") val orderId: Long?,
    @SerializedName("BelongsToGroup") val belongsToGroup: Boolean?,
    @SerializedName("BelongsToGroupAndGroupOrder") val belongsToGroupAndGroupOrder: Boolean?,
    @SerializedName("BelongsToOrder") val belongsToOrder: Boolean?,
    @SerializedName("CanCancel") val canCancel: Boolean?,
    @SerializedName("CanCheckin") val canCheckin: Boolean?,
    @SerializedName("CanHaveCustomer2") val canHaveCustomer2: Boolean?,
    @SerializedName("CanRevertNoShow") val canRevertNoShow: Boolean?,
    @SerializedName("CanUndoCheckin") val canUndoCheckin: Boolean?,
    @SerializedName("CustomerId") val customerId: Long?,
    @SerializedName("Customer2Id") val customer2Id: Long?,
    @SerializedName("DateNoShow") val dateNoShow: DateTime?,
    @SerializedName("GroupId") val groupId: Long?,
    @SerializedName("GroupName") val groupName: String?,
    @SerializedName("GroupOrderId") val groupOrderId: Long?,
    @SerializedName("GroupTypeId") val groupTypeId: Long?,
    @SerializedName("HasCart") val hasCart: Boolean?,
    @SerializedName("HasClass") val hasClass: Boolean?,
    @SerializedName("HasFinalStatus") val hasFinalStatus: Boolean?,
    @SerializedName("HasGuest") val hasGuest: Boolean?,
    @SerializedName("HasPayment") val hasPayment: Boolean?,
    @SerializedName("HasPaymentItemWithMethodForCancellationPolicy") val hasPaymentItemWithMethodForCancellationPolicy: Boolean?,
    @SerializedName("HasPaymentItems") val hasPaymentItems: Boolean?,
    @SerializedName("HasReferral") val hasReferral: Boolean?,
    @SerializedName("IncompleteExpirationDateTime") val incompleteExpirationDateTime: DateTime?,
    @SerializedName("IsCancelledOrNoShow") val isCancelledOrNoShow: Boolean?,
    @SerializedName("IsCheckedInInService") val isCheckedInInService: Boolean?,
    @SerializedName("IsCustomerFlow") val isCustomerFlow: Boolean?,
    @SerializedName("IsDepositTaken") val isDepositTaken: Boolean?,
    @SerializedName("IsGroupPrimaryPayer") val isGroupPrimaryPayer: Boolean?,
    @SerializedName("IsGuestCheckedIn") val isGuestCheckedIn: Boolean?,
    @SerializedName("IsNewCustomer") val isNewCustomer: Boolean?,
    @SerializedName("IsOrderClosed") val isOrderClosed: Boolean?,
    @SerializedName("IsOrderPaid") val isOrderPaid: Boolean?,
    @SerializedName("IsOrderPaidOrClosed") val isOrderPaidOrClosed: Boolean?,
    @SerializedName("IsPartOfClassPackageBooking") val isPartOfClassPackageBooking: Boolean?,
    @SerializedName("IsPastDue") val isPastDue: Boolean?,
    @SerializedName("IsPastDueAndOrderNotPaid") val isPastDueAndOrderNotPaid: Boolean?,
    @SerializedName("IsPreBookedAtPastCheckout") val isPreBookedAtPastCheckout: Boolean?,
    @SerializedName("IsRecurring") val isRecurring: Boolean?,
    @SerializedName("IsWebBooking") val isWebBooking: Boolean?,
    @SerializedName("PaymentId") val paymentId: Long?, // can be null
    @SerializedName("PaymentItemId") val paymentItemId: Long?, // can be null
    @SerializedName("PreOrderFinalTotal") val preOrderFinalTotal: Currency?,
    @SerializedName("PrimaryAppointmentTreatmentId") val primaryAppointmentTreatmentId: Long?,
    @SerializedName("Source") val source: BPSType?,
    @SerializedName("Type") val type: BPSType?,
    @SerializedName("WasSameDayConfirmed") val wasSameDayConfirmed: Boolean?,
    @SerializedName("IsHeld") val isHeld: Boolean?,

    @SerializedName("IsServiceComplete") val isServiceComplete: Boolean?,
    @SerializedName("IsCheckout") val isCheckout: Boolean?,
    @SerializedName("IsFromWaitList") val isFromWaitList: Boolean?,
    @SerializedName("IsFromClassWaitList") val isFromClassWaitList: Boolean?,
    @SerializedName("AddOnItems") val addOnItems: List<BPSAppointmentAddonItem>?,
    @SerializedName("DateBooked") val dateBooked: DateTime?,

    @SerializedName("AppointmentIconFlags") val appointmentIconFlags: BPSAppointmentIconFlags?,

    @SerializedName("PackageId") val packageId: Long?,
    @SerializedName("Guest") val guest: BPSGuest?,
    @SerializedName("GuestId") val guestId: Long?,
    @SerializedName("PackageDynamicPrice") val packageDynamicPrice: Currency?,
    @SerializedName("ChildId") val childId: Long?,
    @SerializedName("AppointmentPermissions") val appointmentPermissions: UserAppointmentPermissions?,

    @SerializedName("ApptTreatments") val apptTreatments: List<BPSAppointmentTreatment>?,
    @SerializedName("AppointmentTreatments") val appointmentTreatments: List<BPSAppointmentTreatment>?,

    @SerializedName("AppointmentPayment") val appointmentPayment: BPSAppointmentPayment?,
    @SerializedName("Notes") val notes: String?,

)
