package com.elterix.android.bookerobject.bps.calendar

import com.elterix.android.bookerobject.Appointment
import com.google.gson.annotations.SerializedName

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
    result.setHeldNotBooked(this.isHeldNotBooked)
    result.setMember(this.isMember)
    result.setNewCustomer(this.isNewCustomer)
    result.setOvernight(this.isOvernight)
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

data class BPSAppointmentIconFlags(@SerializedName("BookedViaPromote")
                                     val bookedViaPromote: Boolean?,
                                     @SerializedName("CheckedIn")
                                     val checkedIn: Boolean?,
                                     @SerializedName("Confirmed")
                                     val confirmed: Boolean?,
                                     @SerializedName("CouplesTreatment")
                                     val couplesTreatment: Boolean?,
                                     @SerializedName("DepositTaken")
                                     val depositTaken: Boolean?,
                                     @SerializedName("FromFacebook")
                                     val fromFacebook: Boolean?,
                                     @SerializedName("FromItineraryBuilder")
                                     val fromItineraryBuilder: Boolean?,
                                     @SerializedName("FromTwitter")
                                     val fromTwitter: Boolean?,
                                     @SerializedName("GroupPayment")
                                     val groupPayment: Boolean?,
                                     @SerializedName("GroupPaymentCustomerPaysSeparately")
                                     val groupPaymentCustomerPaysSeparately: Boolean?,
                                     @SerializedName("HasCart")
                                     val hasCart: Boolean?,
                                     @SerializedName("HasGCPayment")
                                     val hasGCPayment: Boolean?,
                                     @SerializedName("HasPayment")
                                     val hasPayment: Boolean?,
                                     @SerializedName("HasSeriesPayment")
                                     val hasSeriesPayment: Boolean?,
                                     @SerializedName("HasSpecial")
                                     val hasSpecial: Boolean?,
                                     @SerializedName("IsHeldNotBooked")
                                     val isHeldNotBooked: Boolean?,
                                     @SerializedName("IsMember")
                                     val isMember: Boolean?,
                                     @SerializedName("IsNewCustomer")
                                     val isNewCustomer: Boolean?,
                                     @SerializedName("IsOvernight")
                                     val isOvernight: Boolean?,
                                     @SerializedName("LinkPackage")
                                     val linkPackage: Boolean?,
                                     @SerializedName("NoShow")
                                     val noShow: Boolean?,
                                     @SerializedName("Notes")
                                     val notes: Boolean?,
                                     @SerializedName("OnClipboard")
                                     val onClipboard: Boolean?,
                                     @SerializedName("Paid")
                                     val paid: Boolean?,
                                     @SerializedName("PastDue")
                                     val pastDue: Boolean?,
                                     @SerializedName("Repeating")
                                     val repeating: Boolean?,
                                     @SerializedName("SameDayConfirmed")
                                     val sameDayConfirmed: Boolean?,
                                     @SerializedName("WebBooking")
                                     val webBooking: Boolean?,
                                     @SerializedName("WaiverCompleted")
                                     val waiverCompleted: Boolean?)
