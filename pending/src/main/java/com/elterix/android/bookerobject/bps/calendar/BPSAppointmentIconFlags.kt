package com.elterix.android.bookerobject.bps.calendar

import com.elterix.android.bookerobject.Appointment

/**
 * Copies each flag one to one into a fresh AppointmentIconFlags. Any flag not copied here keeps
 * whatever a new AppointmentIconFlags() holds.
 */
fun BPSAppointmentIconFlags.toBookerModel(): Appointment.AppointmentIconFlags {
    val result = Appointment.AppointmentIconFlags()
    result.bookedViaPromote = this.bookedViaPromote
    result.checkedIn = this.checkedIn
    result.confirmed = this.confirmed
    result.couplesTreatment = this.couplesTreatment
    result.depositTaken = this.depositTaken
    result.fromFacebook = this.fromFacebook
    result.fromItineraryBuilder = this.fromItineraryBuilder
    result.fromTwitter = this.fromTwitter
    result.groupPayment = this.groupPayment
    result.groupPaymentCustomerPaysSeparately = this.groupPaymentCustomerPaysSeparately
    result.hasCart = this.hasCart
    result.hasGCPayment = this.hasGCPayment
    result.hasPayment = this.hasPayment
    result.hasSeriesPayment = this.hasSeriesPayment
    result.hasSpecial = this.hasSpecial
    // Source names with an is prefix map to target names without it, here and in the three lines
    // below.
    result.heldNotBooked = this.isHeldNotBooked
    result.member = this.isMember
    result.newCustomer = this.isNewCustomer
    result.overnight = this.isOvernight
    result.linkPackage = this.linkPackage
    result.noShow = this.noShow
    result.notes = this.notes
    result.onClipboard = this.onClipboard
    result.paid = this.paid
    result.pastDue = this.pastDue
    result.repeating = this.repeating
    result.sameDayConfirmed = this.sameDayConfirmed
    result.webBooking = this.webBooking
    result.waiverCompleted = this.waiverCompleted
    return result
}
