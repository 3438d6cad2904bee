/*
 * Maps the icon flags of each BPS appointment, as received in JSON, into the app's
 * Appointment.AppointmentIconFlags model. Gson fills the BPSAppointmentIconFlags constructor
 * fields by the names in @SerializedName. Any of those fields may be null when its key is absent.
 * toBookerModel then copies each field, one by one, into a freshly created flags object through
 * its setters. The two types share no state: the extension only reads the data class and returns a
 * new object on each call.
 */
package com.elterix.android.bookerobject.bps.calendar

import com.elterix.android.bookerobject.Appointment
import com.google.gson.annotations.SerializedName

/**
 * Creates a new AppointmentIconFlags on every call and sets all 29 flags from this object. The
 * nullable Boolean values are handed to the setters unchanged, so what a null flag turns into is
 * decided by those setters.
 */
fun BPSAppointmentIconFlags.toBookerModel(): Appointment.AppointmentIconFlags {
    val result = Appointment.AppointmentIconFlags()
    result.setBookedViaPromote(this.bookedViaPromote)
    result.setCheckedIn(this.checkedIn)
    result.setConfirmed(this.confirmed)
    result.setCouplesTreatment(this.couplesTreatment)
    result.setDepositTaken(this.depositTaken)
    result.setFromFacebook(this.fromFacebook)
    result.setFromItineraryBuilder(this.fromItineraryBuilder)
    result.setFromTwitter(this.fromTwitter)
    result.setGroupPayment(this.groupPayment)
    result.setGroupPaymentCustomerPaysSeparately(this.groupPaymentCustomerPaysSeparately)
    result.setHasCart(this.hasCart)
    result.setHasGCPayment(this.hasGCPayment)
    result.setHasPayment(this.hasPayment)
    result.setHasSeriesPayment(this.hasSeriesPayment)
    result.setHasSpecial(this.hasSpecial)
    // The Is-prefixed JSON properties (IsHeldNotBooked, IsMember, IsNewCustomer, IsOvernight) map
    // onto setters without the prefix, such as setHeldNotBooked and setMember.
    result.setHeldNotBooked(this.isHeldNotBooked)
    result.setMember(this.isMember)
    result.setNewCustomer(this.isNewCustomer)
    result.setOvernight(this.isOvernight)
    result.setLinkPackage(this.linkPackage)
    result.setNoShow(this.noShow)
    // notes here is only a Boolean flag, not note text, and it goes to setNotes in the same way as
    // the other flags.
    result.setNotes(this.notes)
    result.setOnClipboard(this.onClipboard)
    result.setPaid(this.paid)
    result.setPastDue(this.pastDue)
    result.setRepeating(this.repeating)
    result.setSameDayConfirmed(this.sameDayConfirmed)
    result.setWebBooking(this.webBooking)
    result.setWaiverCompleted(this.waiverCompleted)
    // The returned object is separate from this one, so setting values on it later does not change
    // this data class, whose fields are read-only.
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
