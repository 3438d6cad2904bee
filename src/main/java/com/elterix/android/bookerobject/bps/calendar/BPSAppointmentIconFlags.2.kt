package com.elterix.android.bookerobject.bps.calendar

import com.google.gson.annotations.SerializedName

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
