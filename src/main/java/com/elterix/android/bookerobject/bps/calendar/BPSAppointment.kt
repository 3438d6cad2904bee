/*
 * Holds appointment data read from JSON through Gson's SerializedName keys and turns it into the
 * app's Appointment and BookerBlob models. Gson fills the nullable BPSAppointment fields, and
 * toBookerModel then builds a fresh Appointment through its setters, replacing missing flags and
 * ids with defaults. Nested customers, package, payment, icon flags, treatments and add-ons are
 * each converted by their own toBookerModel. Employee, room and treatment name all come from one
 * matched entry in apptTreatments. No state is shared between calls, so each conversion stands
 * alone and can run in any order.
 */
package com.elterix.android.bookerobject.bps.calendar

import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.bps.UserAppointmentPermissions
import com.elterix.android.bookerobject.bps.customer.BPSCustomer
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.BookerBlob
import com.elterix.android.bookerobject.bps.toBookerModel
import com.elterix.android.bookerobject.bps.customer.toBookerModel

/**
 * Every property is nullable because Gson leaves a field null whenever its key is absent from the
 * JSON, so readers must handle null for each one. The conversion below takes treatments from
 * apptTreatments, not from appointmentTreatments, even though both are declared with the same
 * element type.
 */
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

/**
 * A missing id becomes 0; the name fills both text fields.
 */
fun BPSType.toBookerBlob(): BookerBlob =
    BookerBlob(name, name, id ?: 0)

/**
 * Uses the string for both text fields, with id -1.
 */
fun String.toBookerBlob(): BookerBlob =
    BookerBlob(this, this, -1)

/**
 * A missing status reads as 1.
 */
fun BPSAppointment.getStatusID(): Int {
    // The fallback here differs from toBookerModel, which uses 0 for a missing status. An
    // appointment with no status therefore reads as 1 through this helper but as 0 in the
    // converted Appointment.
    return status?.id ?: 1
}

/**
 * Only status id 6 counts as cancelled.
 */
fun BPSAppointmentStatus.isCancelled(): Boolean {
    // This compares against the constant on Appointment, so the cancelled flag set in
    // toBookerModel and any direct call to this check give the same answer for the same status.
    return id == Appointment.CANCELLED
}

/**
 * Copies every field onto a new Appointment; missing flags become false, missing ids 0, missing
 * objects stay null.
 */
fun BPSAppointment.toBookerModel(): Appointment {
    // A new Appointment is built on each call and filled only through setters; nothing is read
    // back from it, so the setters can be reordered without changing the result.
    val appointment = Appointment()

    // The booking number fills both the appointment number and the booking number, so the two
    // always hold the same value.
    appointment.setApptNumber(bookingNumber)
    // The Long id becomes a String; a missing id passes null through instead of the text "null".
    appointment.setLocationId(this@toBookerModel.locationId?.toString())
    appointment.setBookingNumber(bookingNumber)
    // Each customer goes through the BPSCustomer conversion from the customer package, and a
    // missing customer stays null.
    appointment.setCustomer(this@toBookerModel.customer?.toBookerModel())
    appointment.setCustomer2(this@toBookerModel.customer2?.toBookerModel())
    appointment.setCancelled(this@toBookerModel.status?.isCancelled() ?: false)
    appointment.setAppointmentIconFlags(this@toBookerModel.appointmentIconFlags?.toBookerModel())
    appointment.setPackage(this@toBookerModel.packageData?.toBookerModel())
    // The raw package id is passed on as it stands, including null, unlike orderId and id, which
    // fall back to 0.
    appointment.setPackageID(this@toBookerModel.packageId)

    // The treatment that belongs to this appointment
    val treatment = this@toBookerModel.apptTreatments?.find { it.appointmentId == id}

    // Employee, room, room name and treatment name all come from the first treatment whose
    // appointmentId matches this id; with no match they stay null.
    appointment.setEmployee(treatment?.employee?.toBookerModel())
    // The room comes from the same matched treatment as the employee; for example, a match whose
    // room is null leaves the room null even when the employee is set.
    appointment.setRoom(treatment?.room?.toBookerModel())

    // With no type the Appointment keeps its own default; a missing id becomes 0 and a missing
    // name "".
    this@toBookerModel.type?.let { type ->
        appointment.setType(Appointment.Type(type.id?.toInt() ?: 0, type.name ?: ""))
    }

    // Here a missing status gives id 0 and a null name.
    val statusID = status?.id ?: 0
    // The status name is passed on even when the id falls back to 0, so a status without an id
    // gives Status(0, name).
    appointment.setStatus(Appointment.Status(statusID, status?.name))

    // A null source still yields a blob, with empty names and id 0.
    appointment.setSource(BookerBlob(source?.name ?: "", source?.name ?: "", source?.id ?: 0))
    // Always a new list, empty when there are no treatments.
    appointment.setAppointmentTreatments(ArrayList(this@toBookerModel.apptTreatments?.map { it.toBookerModel() } ?: emptyList()))
    appointment.setDateBooked(dateBooked)
    appointment.setDateCreated(dateCreated)
    // A missing order id or appointment id becomes 0, so JSON without "Id" gives an Appointment
    // whose ID is 0. Code that reads these values cannot tell a missing id from a real 0.
    appointment.setOrderID(orderId ?: 0)
    appointment.setID(id ?: 0)
    // The nullable value goes through unchanged here, while every other flag below falls back to
    // false.
    appointment.setCanHaveCustomer2(this@toBookerModel.canHaveCustomer2)
    appointment.setOrderPaid(this@toBookerModel.isOrderPaid ?: false)
    appointment.setHasPayment(this@toBookerModel.hasPayment ?: false)
    appointment.setHasCart(this@toBookerModel.hasCart ?: false)
    appointment.setGuestCheckedIn(this@toBookerModel.isGuestCheckedIn ?: false)
    appointment.setCheckedInInService(isCheckedInInService ?: false)
    appointment.setPastDueAndOrderNotPaid(this@toBookerModel.isPastDueAndOrderNotPaid ?: false)
    appointment.setServiceComplete(this@toBookerModel.isServiceComplete ?: false)
    appointment.setOrderPaidOrClosed(this@toBookerModel.isOrderPaidOrClosed ?: false)
    appointment.setOrderClosed(this@toBookerModel.isOrderClosed ?: false)
    appointment.setNewCustomer(this@toBookerModel.isNewCustomer ?: false)
    appointment.setWasSameDayConfirmed(this@toBookerModel.wasSameDayConfirmed ?: false)
    appointment.setBelongsToGroup(this@toBookerModel.belongsToGroup ?: false)
    // A null anywhere along customer, its preferred staff gender or that gender's id gives 0.
    appointment.setCustomerPreferredTechnicianGenderID(this@toBookerModel.customer?.preferredStaffGender?.id ?: 0)
    // The Currency object is handed over as it stands, so a missing total stays null.
    appointment.setFinalTotal(this@toBookerModel.finalTotal)
    appointment.setAppointmentPayment(this@toBookerModel.appointmentPayment?.toBookerModel())
    appointment.setDepositTaken(this@toBookerModel.isDepositTaken ?: false)
    appointment.setOrderPaid(this@toBookerModel.isOrderPaid ?: false)
    // Start and end times pass through as DateTime values and may be null, for example for an
    // appointment whose times were absent from the JSON.
    appointment.setStartTime(startDateTime)
    appointment.setEndTime(endDateTime)
    // The room name uses the same matched treatment, so it stays null whenever the room set above
    // is null.
    appointment.setRoomName(treatment?.room?.name)
    appointment.setNotes(notes)
    // False for both a null and an empty list.
    appointment.setHasAddons(addOnItems?.isNotEmpty() ?: false)
    // The no-show flag is read from the icon flags only, not from dateNoShow or from the status;
    // missing icon flags give false.
    appointment.setNoShow(appointmentIconFlags?.noShow ?: false)

    // Employee names and the treatment name come from the same matched treatment as the employee
    // set above, so with no match all three stay null.
    appointment.setEmployeeFirstName(treatment?.employee?.firstName)
    appointment.setEmployeeLastName(treatment?.employee?.lastName)
    appointment.setTreatmentName(treatment?.treatment?.name)

    // A missing group id becomes 0, while the group name below stays null when it is missing.
    appointment.setGroupID(groupId ?: 0)

    appointment.setGroupName(groupName)
    // Each add-on is converted by its own toBookerModel into a new list, which is empty when
    // addOnItems is null or empty.
    appointment.setAddOnItems(ArrayList(this@toBookerModel.addOnItems?.map { it.toBookerModel() } ?: emptyList()))

    // Null when there is no customer or it has no children.
    appointment.setChild(this@toBookerModel.customer?.toBookerModel()?.children?.firstOrNull())

    // The names come straight from the BPSCustomer, not from the converted customer model, and
    // they stay null when there is no customer.
    appointment.setCustomerFirstName(customer?.firstName)
    appointment.setCustomerLastName(customer?.lastName)

    appointment.getGroupName()

    // Every setter has run by this point, so the returned Appointment is complete whatever fields
    // were missing in the source.
    return appointment
}
