package com.elterix.android.bookerobject.bps.calendar

import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.BookerBlob
import com.elterix.android.bookerobject.bps.toBookerModel
import com.elterix.android.bookerobject.bps.tooBookerModel
import com.elterix.android.bookerobject.bps.customer.toBookerModel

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
    return status?.id ?: 1
}

/**
 * Only status id 6 counts as cancelled.
 */
fun BPSAppointmentStatus.iSCancelled(): Boolean {
    return id == 6
}

/**
 * Copies every field onto a new Appointment; missing flags become false, missing ids 0, missing
 * objects stay null.
 */
fun BPSAppointment.toBookerModel(): Appointment {
    val appointment = Appointment()

    appointment.setApptNumber(bookingNumber)
    appointment.setLocationId(this@toBookerModel.locationId?.toString())
    appointment.setBookingNumber(bookingNumber)
    appointment.setCustomer(this@toBookerModel.customer?.toBookerModel())
    appointment.setCustomer2(this@toBookerModel.customer2?.toBookerModel())
    appointment.setCancelled(this@toBookerModel.status?.iSCancelled() ?: false)
    appointment.setAppointmentIconFlags(this@toBookerModel.appointmentIconFlags?.toBookerModel())
    appointment.setPackage(this@toBookerModel.packageData?.toBookerModel())
    appointment.setPackageID(this@toBookerModel.packageId)

    // The treatment that belongs to this appointment
    val treatment = this@toBookerModel.apptTreatments?.find { it.appointmentId == id}

    // Employee, room, room name and treatment name all come from the first treatment whose
    // appointmentId matches this id; with no match they stay null.
    appointment.setEmployee(treatment?.employee?.toBookerModel())
    appointment.setRoom(treatment?.room?.tooBookerModel())

    // With no type the Appointment keeps its own default; a missing id becomes 0 and a missing
    // name "".
    this@toBookerModel.type?.let { type ->
        appointment.setType(Appointment.Type(type.id?.toInt() ?: 0, type.name ?: ""))
    }

    // Here a missing status gives id 0 and a null name.
    val statusID = status?.id ?: 0
    appointment.setStatus(Appointment.Status(statusID, status?.name))

    // A null source still yields a blob, with empty names and id 0.
    appointment.setSource(BookerBlob(source?.name ?: "", source?.name ?: "", source?.id ?: 0))
    // Always a new list, empty when there are no treatments.
    appointment.setAppointmentTreatments(ArrayList(this@toBookerModel.apptTreatments?.map { it.toBookerModel() } ?: emptyList()))
    appointment.setDateBooked(dateBooked)
    appointment.setDateCreated(dateCreated)
    appointment.setOrderID(orderId ?: 0)
    appointment.setID(id ?: 0)
    appointment.setCanHaveCustomer2(this@toBookerModel.canHaveCustomer2)
    appointment.setOrderPaid(this@toBookerModel.isOrderPaid ?: false)
    appointment.setHasPayment(this@toBookerModel.hasPayment ?: false)
    appointment.setHasCart(this@toBookerModel.hasCart ?: false)
    appointment.setGuestCheckedIn(this@toBookerModel.isGuestCheckedIn ?: false)
    appointment.setCheckedInInService(isCheckedInInService ?: false)
    appointment.setPastDueAndOrderNotPaid(this@toBookerModel.isPastDueAndOrderNotPaid ?: false)
    appointment.setServiceComplete(this@toBookerModel.isServiceComplete ?: false)
    appointment.setOrderPaidOrClosed(this@toBookerModel.isOrderPaidOrClosed ?: false)
    appointment.setOrderClosed(this@toBookerModel.isOrderPaidOrClosed ?: false)
    appointment.setNewCustomer(this@toBookerModel.isNewCustomer ?: false)
    appointment.setWasSameDayConfirmed(this@toBookerModel.wasSameDayConfirmed ?: false)
    appointment.setBelongsToGroup(this@toBookerModel.belongsToGroup ?: false)
    appointment.setCustomerPreferredTechnicianGenderID(this@toBookerModel.customer?.preferredStaffGender?.id ?: 0)
    appointment.setFinalTotal(this@toBookerModel.finalTotal)
    appointment.setAppointmentPayment(this@toBookerModel.appointmentPayment?.toBookerModel())
    appointment.setDepositTaken(this@toBookerModel.isDepositTaken ?: false)
    appointment.setOrderPaid(this@toBookerModel.isOrderPaid ?: false)
    appointment.setStartTime(startDateTime)
    appointment.setEndTime(endDateTime)
    appointment.setRoomName(treatment?.room?.name)
    appointment.setNotes(notes)
    // False for both a null and an empty list.
    appointment.setHasAddons(addOnItems?.isNotEmpty() ?: false)
    appointment.setNoShow(appointmentIconFlags?.noShow ?: false)

    appointment.setEmployeeFirstName(treatment?.employee?.firstName)
    appointment.setEmployeeLastName(treatment?.employee?.lastName)
    appointment.setTreatmentName(treatment?.treatment?.name)

    appointment.setGroupID(groupId ?: 0)

    appointment.setGroupName(groupName)
    appointment.setAddOnItems(ArrayList(this@toBookerModel.addOnItems?.map { it.toBookerModel() } ?: emptyList()))

    // Null when there is no customer or it has no children.
    appointment.setChild(this@toBookerModel.customer?.toBookerModel()?.children?.firstOrNull())

    appointment.setCustomerFirstName(customer?.firstName)
    appointment.setCustomerLastName(customer?.lastName)

    appointment.getGroupName()

    return appointment
}
