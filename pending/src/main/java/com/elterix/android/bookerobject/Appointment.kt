/*
 * Models one calendar appointment: its treatments, customers, staff, room, status and add-ons,
 * plus the display values the calendar derives from them, such as background and bar colors, icon
 * glyph strings and a Group/Linked/Standalone label. Most members are plain accessors; the derived
 * methods read the status, the order and no-show flags, the treatment list and the nested
 * AppointmentIconFlags, and compare status IDs with the companion constants. The nested Status and
 * Type classes carry an ID and a name, and AppointmentDto is a separate parcelable event record.
 * Parcelling round-trips only the subset of fields that writeToParcel and constructor(Parcel)
 * handle in matching order. clone copies the add-on and treatment lists element by element. A few
 * getters write state: getCustomer pushes customerID into the customer, and isLinked installs a
 * default Type.
 */
package com.elterix.android.bookerobject

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableStringBuilder

import com.elterix.android.abtest.FeatureFlag
import com.elterix.android.bookerobject.crm.CRMChild
import com.elterix.android.calendar.ChildFieldAdapter
import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.LogInstrumentation

import session.AppSession

import java.io.Serializable

import org.joda.time.DateTime
import org.joda.time.base.BaseDateTime

/**
 * Implements Parcelable with a partial field set, Cloneable through the clone() override, and
 * Serializable for the whole object graph. It extends Event by overriding the start and end time
 * accessors.
 */
class Appointment : Event, Parcelable, Cloneable, Serializable {

    /**
     * Starts as an empty list, but setAppointmentTreatments may replace it with null. Several
     * methods assert it with !!, while others fall back to an empty list. Elements are nullable;
     * some loops skip null elements and others assert them non-null.
     */
    private var appointmentTreatments: ArrayList<AppointmentTreatment?>? = arrayListOf()
    private var treatmentName: String? = null

    /**
     * Defaults to -1. addAppointmentTreatment stamps this value onto each treatment it adds, so
     * calling setID later leaves treatments that were added earlier with the old value.
     * getLocalTypeName and refreshTime compare treatment appointment IDs against it.
     */
    private var iD: Long = -1

    private var locationId: String? = null

    private var bookingNumber: String? = null

    private var apptNumber: String? = null

    private var customer: Customer? = null

    private var isPackage: Boolean = false

    private var markAsConfirmed: Boolean = false

    /**
     * Matched against AppointmentTreatment.getID(), not the treatment ID, by
     * getPrimaryTreatmentDto and by the fallback path of getBackgroundColor.
     */
    private var primaryAppointmentTreatmentID: Long = 0

    /**
     * setCustomer keeps this in step with the customer, and getCustomer writes it back into the
     * customer on each call.
     */
    private var customerID: Long = 0

    private var customerLastName: String? = null

    private var customerFirstName: String? = null

    /**
     * Read by customerGenderPreference: 1 means male, 2 means female, and any other value means no
     * preference.
     */
    private var customerPreferredTechnicianGenderID: Long = 0

    /**
     * When null, getStatus and getStatusID report a default NEW status, and the color methods
     * return before they read any order or no-show flag.
     */
    private var status: Status? = null

    private var roomName: String? = null

    private var employeeFirstName: String? = null

    private var employeeLastName: String? = null

    private var notes: String? = null

    private var belongsToGroup: Boolean = false

    private var groupName: String? = null

    private var startDateTime: DateTime? = null

    private var endDateTime: DateTime? = null

    /**
     * Gson reads and writes this field under the given key.
     */
    @SerializedName("ReferredByCustomerID")
    private var referredByCustomerID: Long? = null

    private var child: CRMChild? = null

    private var employee: Employee? = null

    private var room: Room? = null

    private var source: BookerBlob? = null

    private var packageID: Long? = null

    @SerializedName("CampaignID")
    private var campaignID: Long? = null

    /**
     * Null until it is set directly or through setCustomer2. getCustomer2ID reports -1 while it is
     * null.
     */
    private var customer2ID: Long? = null

    /**
     * When non-null, this value answers canHaveCustomer2() directly, even when it is false, and
     * the treatments are not consulted.
     */
    private var canHaveCustomer2: Boolean? = null

    private var customer2: Customer? = null


    private var dateBooked: DateTime? = null

    private var dateCreated: DateTime? = null

    private var finalTotal: Currency? = null

    /**
     * isPackage() reports true whenever this is non-null, whatever the boolean isPackage flag
     * holds.
     */
    private var Package: ServicePackage? = null

    private var groupID: Long = 0

    private var type: Type? = null

    private var hasPayment: Boolean = false

    private var hasCart: Boolean = false

    private var isCancelled: Boolean = false

    /**
     * Null until appendAddOnItem or setAddOnItems fills it. clone gives the copy an empty list in
     * place of null.
     */
    private var addOnItems: ArrayList<AddOnItem?>? = null

    private var validated: Boolean = true

    private var orderID: Long = 0


    /**
     * The order, no-show, past-due and check-in flags below are set from outside.
     * getStatusBackgroundColor, getBarColor and isGuestCheckedIn read isOrderClosed, isNoShow,
     * isPastDue and isGuestCheckedIn together with the status ID.
     */
    private var isOrderPaidOrClosed: Boolean = false

    private var isPastDue: Boolean = false

    private var isPastDueAndOrderNotPaid: Boolean = false

    private var isGuestCheckedIn: Boolean = false

    private var isCheckedInInService: Boolean = false

    private var isDepositTaken: Boolean = false

    private var isNewCustomer: Boolean = false

    private var isServiceComplete: Boolean = false

    private var isNoShow: Boolean = false

    private var isOrderClosed: Boolean = false

    private var isOrderPaid: Boolean = false

    private var hasAddons: Boolean = false

    /**
     * When null, getAppointmentChars returns an empty string, even for a couples treatment.
     */
    private var appointmentIconFlags: AppointmentIconFlags? = null

    private var appointmentCustomerLink: AppointmentCustomerLink? = null

    private var appointmentChildLink: AppointmentChildLink? = null

    private var appointmentDateLink: AppointmentDateLink? = null

    private var appointmentDate: DateTime? = null

    private var appointmentPayment: AppointmentTreatment.AppointmentPayment? = null

    private var wasSameDayConfirmed: Boolean = false

    private var doneAnimating: Boolean = false

    /**
     * @return "Group", "Standalone" or "Linked"
     */
    fun getLocalTypeName(): String {
        // With two or more treatments, any treatment whose appointment ID is set (not -1) and
        // differs from this appointment's ID makes the result Group; otherwise the result is
        // Linked. Example: appointment IDs [10, 10] on appointment 10 give Linked, and [10, 11]
        // give Group. A null list, or one with a single treatment, gives Standalone.
        if (getAppointmentTreatments() != null && getAppointmentTreatments()!!.size > 1) {
            for (treatment in getAppointmentTreatments()!!) {
                // Requires every element and its appointment ID to be non-null, because both are
                // asserted with !!.
                if (treatment!!.getAppointmentID()!! != -1L && treatment.getAppointmentID()!! != getId())
                    return "Group"
            }
            return "Linked"
        }
        return "Standalone"
    }

    // The status color wins unless it is white or color coding by service is off; otherwise the
    // treatment's color is looked up among the treatments, then the add-ons, falling back to white.
    fun getBackgroundColor(treatment: AppointmentTreatment?): Int {
        // Used only as the log tag when the feature flag check throws.
        val apCalendarColorCoding = "CalendarItemBackgroundColor"
        // -0x1 is 0xFFFFFFFF as an Int, which is opaque white and equal to Color.WHITE, so it
        // matches the white returned by getStatusBackgroundColor.
        val defaultBackgroundSolid = -0x1
        var isFeatureEnabled = false;

        // If reading the flag throws, a warning is logged and the flag stays false, so the status
        // color is returned below.
        try {
            isFeatureEnabled = FeatureFlag.CALENDAR_COLOR_CODING_BY_SERVICE.isFeatureEnabled
        } catch (e: Exception) {
            LogInstrumentation.w(
                apCalendarColorCoding,
                "Failed to check color coding flag",
                e
            )
        }

        // Color sources, in lookup order: the catalog treatments first, then the add-ons of the
        // session's current data block. The add-ons are null when there is no data block.
        val treatments: List<Treatment?>? = Treatment.getTreatments()
        val addons = AppSession.currentDataBlock()?.currentTreatmentAddons
        val statusBkColor = getStatusBackgroundColor()

        var backgroundColor = defaultBackgroundSolid

        // Any non-white status color wins outright. With the flag off, the status color is
        // returned even when it is white, so service colors appear only when the flag is on and no
        // status rule applies.
        if (statusBkColor != defaultBackgroundSolid || !isFeatureEnabled) {
            return statusBkColor
        }

        // A given treatment supplies its own treatment ID. If that ID is null, the result is
        // white, because the fallback below runs only when no treatment is given.
        var treatmentId: Long? =
            treatment?.getTreatmentID()

        // With no treatment given, the treatment ID comes from the list entry whose ID equals the
        // primary appointment treatment ID, or else from the first entry. An empty or null list
        // leaves it null.
        if (treatmentId == null && treatment == null) {
            val primaryId = getPrimaryAppointmentTreatmentID()
            val appointmentTreatments = getAppointmentTreatments()
            treatmentId = if (appointmentTreatments != null) {
                (appointmentTreatments
                    .find { p -> p != null && p.getID() == primaryId }
                    ?: appointmentTreatments.firstOrNull())
                    ?.getTreatmentID()
            } else {
                null
            }
        }

        // Only positive IDs are looked up, and a match among the treatments wins over one among
        // the add-ons. The found string is trimmed, and a missing string becomes empty.
        val trimmedColorString = if (treatmentId != null && treatmentId > 0) {
            ChildFieldAdapter.colorForTreatment(
                treatments,
                treatmentId
            )
                ?: ChildFieldAdapter
                    .colorForTreatment(
                        addons,
                        treatmentId
                    )
        } else {
            null
        }?.trim() ?: ""

        // An empty string means no color was found, so the default white is returned.
        if (trimmedColorString.isEmpty()) {
            return backgroundColor
        }

        // An optional leading '#' is dropped; 3, 6 or 8 hex digits are accepted (8 digits are RRGGBBAA)
        trimmedColorString
            .removePrefix("#")
            .let { colorHex ->
                for (i in colorHex.indices) {
                    // Any character that is not a hex digit leaves the loop through return@let,
                    // which leaves backgroundColor at white. Example: "#12G456" gives white.
                    if (colorHex[i] !in '0'..'9' &&
                        colorHex[i] !in 'a'..'f' &&
                        colorHex[i] !in 'A'..'F'
                    ) {
                        return@let
                    }
                }

                // Short form doubles each digit: "f0a" becomes "ff00aa".
                val expandedHex = if (colorHex.length == 3) {
                    colorHex
                        .map { "$it$it" }
                        .joinToString("")
                } else {
                    colorHex
                }

                // Lengths other than 6 or 8 give white. The digits are parsed into a Long, so
                // eight digits fit without sign trouble. For 8 digits the input is RRGGBBAA and is
                // rearranged to ARGB: "11223344" has AA=44 moved to the top byte, which gives
                // 0x44112233.
                backgroundColor = expandedHex
                    .takeIf { it.length == 6 || it.length == 8 }
                    ?.toLongOrNull(16)?.let { l ->
                        if (expandedHex.length == 6) {
                            // Six digits are RRGGBB, and alpha is forced to FF: "ff00aa" gives
                            // 0xFFFF00AA.
                            l.toInt() or 0xff000000.toInt()
                        } else {
                            (l and 0xff shl 24 or
                                    (l shr 24 and 0xff shl 16) or
                                    (l shr 16 and 0xff shl 8) or
                                    (l shr 8 and 0xff))
                                .toInt()
                        }
                    } ?: defaultBackgroundSolid
            }

        return backgroundColor
    }

    /**
     * Non-group appointments match by customer ID, and every non-null treatment is returned when
     * the ID equals customerID. Group appointments match each treatment's guest ID instead. A null
     * customer gives an empty list.
     */
    fun getCustomersTreatment(customer: Customer?): ArrayList<AppointmentTreatment> {
        val _treatments: ArrayList<AppointmentTreatment> = ArrayList<AppointmentTreatment>()
        if (customer == null) {
            return _treatments
        }
        // Requires a non-null treatment list in both branches, because it is asserted with !!.
        if (!isGroupAppointment()) {
            if (customer.getId() == getCustomerID()) {
                for (treatment in getAppointmentTreatments()!!) {
                    treatment?.let {
                        _treatments.add(it)
                    }
                }
            }
        } else {
            // Guest IDs are asserted with !!, so every non-null treatment in a group appointment
            // needs a guest ID.
            for (treatment in getAppointmentTreatments()!!) {
                treatment?.let {
                    if (treatment.getGuestID()!! == customer.getId()) {
                        _treatments.add(treatment)
                    }
                }
            }
        }
        return _treatments
    }

    /**
     * Sets the same flag as setIsPackage. See also the ServicePackage overload.
     */
    fun setPackage(isPackage: Boolean) {
        this.isPackage = isPackage
    }


    /**
     * super.clone copies every field shallowly. The add-on and treatment lists are then replaced
     * with new lists of element clones, so edits to the copy's lists and elements leave this
     * object alone. Customer, employee, room, status and the other references are still shared. A
     * null list becomes an empty list in the copy, and a null element throws.
     */
    public override fun clone(): Appointment {
        try {
            val apt: Appointment = super.clone() as Appointment
            apt.addOnItems = ArrayList<AddOnItem?>()
            if (addOnItems != null) {
                for (addon in addOnItems!!) {
                    apt.addOnItems!!.add(addon!!.clone())
                }
            }
            apt.appointmentTreatments = ArrayList<AppointmentTreatment?>()
            if (appointmentTreatments != null) {
                for (tt in appointmentTreatments!!) {
                    apt.appointmentTreatments!!.add(tt!!.clone())
                }
            }
            return apt
        } catch (e: CloneNotSupportedException) {
            // Appointment is Cloneable, so this is not reached; Cloneable.clone() can't return null.
            e.printStackTrace()
            throw AssertionError(e)
        }
    }

    /**
     * Setting a non-null package makes isPackage() true, independently of the boolean flag.
     */
    fun setPackage(sp: ServicePackage?) {
        Package = sp
    }

    /**
     * Same as the Customer overload, but matches full names case-insensitively.
     */
    fun getCustomersTreatment(_customerName: String?): ArrayList<AppointmentTreatment> {
        val _treatments: ArrayList<AppointmentTreatment> = ArrayList()
        if (_customerName == null) {
            return _treatments
        }
        // Returns empty when no primary customer is set, even for a group appointment, whose
        // matching uses the guests instead.
        if (customer == null) {
            return _treatments
        }
        if (!isGroupAppointment()) {
            // getFullName() on the customer is asserted non-null.
            if (getCustomer()?.getFullName()!!.lowercase().equals(_customerName.lowercase(), ignoreCase = true)) {
                for (treatment in getAppointmentTreatments()!!) {
                    treatment?.let {
                        _treatments.add(it)
                    }
                }
            }
        } else {
            for (treatment in getAppointmentTreatments()!!) {
                treatment?.let {
                    // Treatments without a guest are skipped.
                    if (treatment.getGuest() != null && treatment.getGuest()!!.getFullName().lowercase()
                            .equals(_customerName.lowercase(), ignoreCase = true)
                    ) {
                        _treatments.add(treatment)
                    }
                }
            }
        }
        return _treatments
    }

    /**
     * Status color only. Unlike getBackgroundColor, it never uses service colors.
     */
    val backgroundColor: Int
        get() = getStatusBackgroundColor()


    /**
     * Adds the treatment to this appointment; null treatments are ignored.
     */
    fun addAppointmentTreatment(treatment: AppointmentTreatment?) {
        // A null list is created on demand. The treatment is stamped with the current appointment
        // ID before it is added, and no duplicate check is made, so adding the same treatment
        // twice lists it twice.
        if (appointmentTreatments == null) {
            appointmentTreatments = ArrayList<AppointmentTreatment?>()
        }
        treatment?.let {
            it.setAppointmentID(iD)
            appointmentTreatments!!.add(it)
        }
    }

    /**
     * @param addon if an addon with the same item ID exists, its quantity is increased by this addon's quantity;
     * otherwise the addon is added to the list when its quantity is positive.
     */
    fun appendAddOnItem(addon: AddOnItem) {
        // Merges by item ID into the first matching entry only. Example: an existing quantity of 2
        // plus an incoming -3 gives 0; the entry is clamped and stays in the list. An unmatched
        // addon is stored as the passed object itself, and only when its quantity is above 0.
        if (addOnItems == null) {
            addOnItems = ArrayList<AddOnItem?>()
        }
        for (a in addOnItems!!) {
            a?.let {
                if (a.getItemID() == addon.getItemID()) {
                    // Both quantities are asserted non-null.
                    a.setQuantity(a.getQuantity()!! + addon.getQuantity()!!)
                    if (a.getQuantity()!! < 0) {
                        a.setQuantity(0)
                    }
                    return@appendAddOnItem
                }
            }
        }
        if (addon.getQuantity()!! > 0) {
            addOnItems!!.add(addon)
        }
    }

    /**
     * An explicit non-null setting answers first. Otherwise the result is true when any non-null
     * treatment allows a second customer; a null or empty list gives false.
     */
    fun canHaveCustomer2(): Boolean {
        canHaveCustomer2?.let {
            return it
        }
        for (treatment in getAppointmentTreatments() ?: emptyList()) {
            if (treatment != null) {
                if (treatment.canHaveCustomer2()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Has no override field, unlike canHaveCustomer2, so the answer always comes from the
     * treatments.
     */
    fun canHaveStaff2(): Boolean {
        for (treatment in getAppointmentTreatments() ?: emptyList()) {
            if (treatment != null) {
                if (treatment.canHaveStaff2()) {
                    return true
                }
            }
        }
        return false
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Does not read this appointment; it only checks whether the given list holds an item with the
     * same item ID. A null list gives false.
     */
    fun doesContainAddon(weAppAddon: ArrayList<AddOnItem>?, addon: AddOnItem): Boolean {
        weAppAddon?.let { addonItems ->
            for (a in addonItems) {
                if (addon.getItemID() == a.getItemID()) {
                    return true
                }
            }
        }
        return false
    }

    fun getAddOnItems(): ArrayList<AddOnItem?>? {
        return addOnItems
    }

    fun getAppointmentChars(treatment: AppointmentTreatment?): String {
        val sb = SpannableStringBuilder()
        // Glyphs are appended in the fixed order of the checks below, and callers get them as one
        // string. A missing flag shows no glyph.
        val flags = this.appointmentIconFlags ?: return ""
        // Waiver is the one three-state flag: true and false show different glyphs, and null shows
        // none. The other flags show a glyph only when exactly true.
        if (flags.getWaiverCompleted() != null) {
            if (flags.getWaiverCompleted()!!) {
                sb.append('\uE640')
            } else {
                sb.append('\uE641')
            }
        }
        if (flags.getConfirmed() == true) {
            sb.append('\uE61B')
        }
        if (flags.getCheckedIn() == true) {
            sb.append('\uE60C')
        }
        if (flags.getNoShow() == true) {
            sb.append('\uE613')
        }
        if (flags.getPastDue() == true) {
            sb.append('\uE610')
        }
        if (flags.getPaid() == true) {
            sb.append('\uE611')
        }
        if (flags.getHasPayment() == true) {
            sb.append('\uE622')
        }
        if (flags.getIsNewCustomer() == true) {
            sb.append('\uE614')
        }
        if (flags.getIsMember() == true) {
            sb.append('\uE615')
        }
        if (flags.getSameDayConfirmed() == true) {
            sb.append('\uE60E')
        }
        if (flags.getRepeating() == true) {
            sb.append('\uE60F')
        }
        if (flags.getNotes() == true) {
            sb.append('\uE617')
        }
        // The couples glyph comes from the given treatment, not from the flags object, and is
        // skipped when no treatment is passed.
        if (treatment != null) {
            if (treatment.isTreatmentIsForCouples()) {
                sb.append('\uE61A')
            }
        }
        if (flags.getGroupPayment() == true) {
            sb.append('\uE604')
        }
        if (flags.getLinkPackage() == true) {
            sb.append('\uE616')
        }
        if (flags.getHasGCPayment() == true) {
            sb.append('\uE618')
        }
        if (flags.getHasSeriesPayment() == true) {
            sb.append('\uE620')
        }
        if (flags.getHasCart() == true) {
            sb.append('\uE621')
        }
        if (flags.getIsOvernight() == true) {
            sb.append('\uE625')
        }
        if (flags.getHasSpecial() == true) {
            sb.append('\uE60D')
        }
        if (flags.getBookedViaPromote() == true) {
            sb.append('\uE61E')
        }
        if (flags.getFromTwitter() == true) {
            sb.append('\uE61D')
        }
        if (flags.getFromFacebook() == true) {
            sb.append('\uE61F')
        }
        if (flags.getWebBooking() == true) {
            sb.append('\uE61C')
        }
        // The deposit glyph is suppressed once the paid flag is true, so the two glyphs never show
        // together.
        if (flags.getDepositTaken() == true && flags.getPaid() != true) {
            sb.append('\uE612')
        }
        // No spans are applied, so the result is a plain string of glyph characters.
        return sb.toString()
    }

    fun getAppointmentChildLink(): AppointmentChildLink? {
        return appointmentChildLink
    }

    fun getAppointmentCustomerLink(): AppointmentCustomerLink? {
        return appointmentCustomerLink
    }

    fun getAppointmentDateLink(): AppointmentDateLink? {
        return appointmentDateLink
    }

    fun getAppointmentPayment(): AppointmentTreatment.AppointmentPayment? {
        return appointmentPayment
    }

    fun getAppointmentTreatments(): List<AppointmentTreatment?>? {
        return appointmentTreatments
    }

    fun getApptNumber(): String? {
        return apptNumber
    }

    /**
     * Checks run in a fixed order, and the first hit wins: no-show, locked to staff, closed or
     * paid or completed or checked out, staff requested, the treatment's gender preference, then
     * the customer's preference. Example: a PAID status on a treatment locked to staff gives
     * LOCKED_TO_STAFF. A null status returns NO_STAFF_PREFERENCE before any other check.
     */
    fun getBarColor(treatment: AppointmentTreatment): Int {
        val statusId = Status.idOf(this.status ?: return NO_STAFF_PREFERENCE)
        if (isNoShow || statusId == NO_SHOW) {
            return BAR_PAID
        }
        if(treatment.isLockedToTechnician) {
            return LOCKED_TO_STAFF
        }

        //Closed orders and paid, completed or checked-out statuses share one bar color.
        return if(isOrderClosed ||  statusId == PAID  || statusId == SERVICE_COMPLETED || statusId == GUEST_CHECKED_OUT){
            BAR_PAID
        }
        else if(treatment.isEmployeeWasRequested) {
            STAFF_WAS_REQUESTED
        }
        else if(treatment.getGenderPreference() === Gender.MALE) {
            MALE_STAFF_PREFERENCE
        }
        else if(treatment.getGenderPreference() === Gender.FEMALE) {
            FEMALE_STAFF_PREFERENCE
        }
        else if(customerGenderPreference === Gender.MALE) {
            MALE_STAFF_PREFERENCE
        }
        else if(customerGenderPreference === Gender.FEMALE) {
            FEMALE_STAFF_PREFERENCE
        }
        else {
            NO_STAFF_PREFERENCE
        }
     }

    fun getBookingNumber(): String? {
        return bookingNumber
    }

    fun getCampaignID(): Long? {
        return campaignID
    }

    fun getChild(): CRMChild? {
        return child
    }

    /**
     * Writes customerID into the customer on every call, so a later setCustomerID on the
     * appointment shows up in the customer object the next time it is fetched.
     */
    fun getCustomer(): Customer? {
        customer?.let {
            it.setCustomerID(customerID)
        }
        return customer
    }

    fun getCustomer2(): Customer? {
        // The ID is written into the second customer only when customer2ID is set; otherwise the
        // customer keeps its own ID.
        customer2?.let{ secondCustomer ->
            customer2ID?.let{
                customer2ID1 ->
                secondCustomer.setCustomerID(customer2ID1)
            }
        }
        return customer2
    }

    fun getCustomer2ID(): Long {
        return customer2ID ?: -1
    }

    fun getCustomerFirstName(): String? {
        return customerFirstName
    }

    /**
     * Maps the stored preference ID (see the field) to Gender.
     */
    val customerGenderPreference: Gender
        get() = if (customerPreferredTechnicianGenderID == 1L) {
            Gender.MALE
        } else if (customerPreferredTechnicianGenderID == 2L) {
            Gender.FEMALE
        } else {
            Gender.NO_PREFERENCE
        }

    fun getCustomerID(): Long {
        return customerID
    }

    fun getCustomerLastName(): String? {
        return customerLastName
    }

    /**
     * Returns customer names with the primary payer first and the rest sorted. Example: guests
     * named C, A and B with B as primary payer give [B, A, C].
     */
    fun getCustomersList(): ArrayList<String> {
        val customerNames = ArrayList<String>()
        var primaryPayer = ""
        if (isGroupAppointment()) {
            //Group Appointment
            for (appTreatment in appointmentTreatments!!) {
                appTreatment?.let { appTreatment ->
                    if (appTreatment.getGuest() != null) {
                        if (!customerNames.contains(appTreatment.getGuest()!!.getFullName())) {
                            if (appTreatment.getGuest()!!.isPrimaryPayer()) {
                                primaryPayer = appTreatment.getGuest()!!.getFullName()
                            }
                            customerNames.add(appTreatment.getGuest()!!.getFullName())
                        }
                    }
                }
            }
        } else {
            //Not part of a group
            if (getCustomer() != null) {
                primaryPayer = getCustomer()!!.getFullName()
                customerNames.add(getCustomer()!!.getFullName())
            }
        }
        // The primary payer is sorted in with the others first, then its first occurrence is moved
        // to index 0. If no name was found, primaryPayer is still "", so the list becomes [""].
        customerNames.sort()
        customerNames.remove(primaryPayer)
        customerNames.add(0, primaryPayer)
        return customerNames
    }

    fun getDateBooked(): DateTime? {
        return dateBooked
    }

    fun getDateCreated(): DateTime? {
        return dateCreated
    }

    /**
     * A null name is reported as "", so callers can concatenate without null checks.
     */
    fun getEmployeeFirstName(): String? {
        if (employeeFirstName == null) {
            return ""
        }
        return employeeFirstName
    }

    /**
     * Reports -1 when no employee is set.
     */
    fun getEmployeeID(): Long {
        return employee?.getID() ?: -1
    }

    fun getEmployeeLastName(): String? {
        if (employeeLastName == null) {
            return ""
        }
        return employeeLastName
    }

    override fun getEndTime(): DateTime? {
        return endDateTime
    }

    fun getFinalTotal(): Currency? {
        return finalTotal
    }

    fun getGroupID(): Long {
        return groupID
    }

    fun getGroupName(): String? {
        return groupName
    }

    fun getId(): Long {
        return iD
    }

    fun getLocationId(): String? {
        return locationId
    }

    fun getNotes(): String? {
        return notes
    }

    fun getOrderID(): Long {
        return orderID
    }

    fun getPackage(): ServicePackage? {
        return Package
    }

    fun getPackageID(): Long? {
        return packageID
    }

    fun getPackageName(): String {
        return Package?.getName() ?: ""
    }

    fun getPrimaryAppointmentTreatmentID(): Long {
        return primaryAppointmentTreatmentID
    }

    /**
     * Finds the treatment whose ID equals the primary appointment treatment ID. When none matches,
     * it returns a new empty AppointmentTreatment that is not in the list, so changes made to it
     * are not kept. The list and its elements are asserted non-null.
     */
    fun getPrimaryTreatmentDto(): AppointmentTreatment {
        for (treatmentDto in appointmentTreatments!!) {
            if (treatmentDto!!.getID() == getPrimaryAppointmentTreatmentID()) {
                return treatmentDto
            }
        }
        return AppointmentTreatment()
    }

    fun getRoom(): Room? {
        return room
    }

    /**
     * Requires a room to be set.
     */
    fun getRoomID(): Long {
        return room!!.getID()
    }

    fun getRoomName(): String? {
        return roomName
    }

    /**
     * Requires a source to be set.
     */
    fun getSourceName(): String {
        return source!!.getName()
    }

    override fun getStartTime(): DateTime? {
        return startDateTime
    }

    /**
     * A null status yields a fresh Status(0), which is NEW with ID NEW_OR_INCOMPLETE, because that
     * constructor ignores its argument.
     */
    fun getStatus(): Status{
        return status ?: Status(0)
    }

    /**
     * Priority, with the first hit winning: closed, paid or no-show give the paid background; then
     * past due; then checked in; otherwise white. Example: an appointment that is both past due
     * and checked in gets the past-due color. A null status gives white before any flag is read.
     */
    fun getStatusBackgroundColor(): Int {
        val statusId = Status.idOf(this.status ?: return Color.WHITE)

        if (isOrderClosed || statusId == PAID || isNoShow || statusId == NO_SHOW) {
           return BACKGROUND_PAID;
        }
        else if(isPastDue()) {
           return BACKGROUND_PAST_DUE;
        }
        else if(isGuestCheckedIn || statusId == GUEST_CHECKED_IN) {
            return BACKGROUND_CHECKED_IN;
        }

        return Color.WHITE;
    }
    /**
     * With a null status this returns NEW_OR_INCOMPLETE (1), not UNKNOWN (0), because Status(0)
     * ignores its argument.
     */
    fun getStatusID(): Int {
        return status?.getID() ?: Status(0).getID()
    }

    /**
     * With a null status this returns "NEW".
     */
    fun getStatusName(): String? {
        return status?.getName() ?: Status(0).getName()
    }

    /**
     * Counts entries with a positive quantity, not the sum of quantities. Example: quantities [3,
     * 0, 1] give 2. Null elements and null quantities are asserted away.
     */
    fun getTotalAddons(): Int {
        var totalAddons = 0;
        val addons = this.getAddOnItems() ?: return totalAddons

        for(addon in addons) {
            if(addon!!.getQuantity()!! > 0) {
                totalAddons += 1;
            }
        }

        return totalAddons;
    }

    fun getType(): Type? {
        return type
    }

    /**
     * Requires a type to be set.
     */
    fun getTypeName(): String? {
        return type!!.getName()
    }

    /**
     * @param app2 the appointment whose addons are compared with this appointment's addons.
     * @return the addons of [app2] whose quantity differs from this appointment's, plus those only [app2] has;
     * if either side has no addons, the other side's addons.
     */
    fun getUpdatesAddon(app2: Appointment?): ArrayList<AddOnItem?>? {
        val app1 = this
        // When app2 has no add-ons, this returns this appointment's own list object, not a copy,
        // and it may be null.
        return if (app2?.getAddOnItems() == null || app2.getAddOnItems()!!.size == 0) {
            app1.getAddOnItems()
        } else if (app1.getAddOnItems() == null || app1.getAddOnItems()!!.size <= 0) {
            app2.getAddOnItems()
        } else {
            val fixed = ArrayList<AddOnItem?>()
            //Items that exist in both are included when their quantities differ.
            for (a1 in app1.getAddOnItems()!!) {
                for (a2 in app2.getAddOnItems()!!) {
                    if (a1!!.getItemID() == a2!!.getItemID()) {
                        // Items in both lists are reported only when the quantities differ.
                        // Example: this has item 7 at 2 and app2 has it at 5, so an item carrying
                        // quantity 5 is added. The item holds the new quantity, not the difference
                        // of 3.
                        if (a2.getQuantity()!! - a1.getQuantity()!! != 0L) {
                            // Built from this appointment's item, with app2's quantity.
                            fixed.add(AddOnItem(a1, a2.getQuantity()))
                        }
                        // Stops at the first match, so only the first app2 entry with that item ID
                        // is compared.
                        break
                    }
                }
            }
            //If the item doesn't exist in app1 we want to add it to the array
            for (a2 in app2.getAddOnItems()!!) {
                // Second pass: app2 items with no match here are added as the same objects. Items
                // found only in this appointment do not appear in the result.
                var exists = false
                for (a1 in app1.getAddOnItems()!!) {
                    if (a1!!.getItemID() == a2!!.getItemID()) {
                        exists = true
                        break
                    }
                }
                if (!exists) {
                    fixed.add(a2)
                }
            }
            fixed
        }
    }

    /**
     * Returns the stored flag, which is set through setHasAddOns or setHasAddons. It does not
     * inspect addOnItems.
     */
    fun hasAddOns(): Boolean {
        return hasAddons
    }

    fun hasCart(): Boolean {
        return hasCart
    }

    fun hasCustomer(): Boolean {
        return customer != null
    }

    fun hasCustomer2(): Boolean {
        return customer2 != null
    }

    /**
     * Only null counts as having no notes.
     */
    fun hasNotes(): Boolean {
        return notes != null
    }

    fun hasPayment(): Boolean {
        return hasPayment
    }

    fun isCancelled(): Boolean {
        return isCancelled
    }

    fun isCheckedInInService(): Boolean {
        return isCheckedInInService
    }

    /**
     * 3 is CONFIRMED. A null status reports ID 1, so the result is false.
     */
    val isConfirmed: Boolean
        get() = this.getStatusID() == 3

    fun isDepositTaken(): Boolean {
        return isDepositTaken
    }

    /**
     * Read from the primary treatment. When no primary treatment matches, the value comes from a
     * new empty AppointmentTreatment.
     */
    fun isEmployeeWasRequested(): Boolean {
        return getPrimaryTreatmentDto().isEmployeeWasRequested
    }

    fun isGroupAppointment(): Boolean {
        return belongsToGroup
    }

    fun isGuestCheckedIn(): Boolean {
        // A null status returns the flag alone; otherwise the flag or a GUEST_CHECKED_IN status
        // makes it true.
        val statusId = Status.idOf(this.status ?: return isGuestCheckedIn)
        return isGuestCheckedIn || statusId == GUEST_CHECKED_IN
    }

    fun isHasCart(): Boolean {
        return hasCart
    }

    /**ONLY EVALUATES THE DATE, NOT THE CLOCK TIME*/
    val isInFuture: Boolean
        get() {
            // Compares calendar days in location time, and only a strictly later day counts. A
            // later clock time on the same day gives false, and a null start time gives false.
            val futureDate: DateTime = LocationTime.getCurrentLocationTime()
            val checkDate = getStartTime()
            if (checkDate != null) {
                return checkDate.withTimeAtStartOfDay().isAfter(futureDate.withTimeAtStartOfDay())
            }
            return false
        }

    /**
     * Check if this appointment is in the past based on the end time
     */
    val isInPast: Boolean
        get() {
            // Requires an end time. An end time equal to now to the millisecond is not yet in the
            // past.
            val todayTime: BaseDateTime = LocationTime.getCurrentLocationTime()
            val pastEvent: BaseDateTime = getEndTime()!!
            return todayTime.millis > pastEvent.millis
        }

    fun isLinked(): Boolean {
        // A null type is replaced with a default Type, whose ID 0 is not linked, so the result is
        // false. From then on type is non-null, with a null name.
        return (type ?: Type().also { type = it }).isLinked
    }

    val isMarkAsConfirmed: Boolean
        get() = markAsConfirmed

    fun isNewCustomer(): Boolean {
        return isNewCustomer
    }

    fun isOrderClosed(): Boolean {
        return isOrderClosed
    }

    fun isOrderPaid(): Boolean {
        return isOrderPaid
    }

    fun isOrderPaidOrClosed(): Boolean {
        return isOrderPaidOrClosed
    }

    fun isPackage(): Boolean {
        // True when the flag set by setPackage(Boolean) or setIsPackage is set, or a ServicePackage is.
        return isPackage || Package != null
    }

    fun isPastDue(): Boolean {
        return isPastDue
    }

    fun isPastDueAndOrderNotPaid(): Boolean {
        return isPastDueAndOrderNotPaid
    }

    fun isServiceComplete(): Boolean {
        return isServiceComplete
    }

    /**
     * Requires a type. Unlike isLinked, no default is installed.
     */
    val isStandAlone: Boolean
        get() = type!!.isStandAlone

    /**
     * Evaluate if this appointment is for today based on the start time
     */
    val isToday: Boolean
        get() {
            // Compares the start-of-day instants of the start time and the current location time,
            // so both must fall on the same day in their zones. A null start time gives false.
            val today: DateTime = LocationTime.getCurrentLocationTime()
            val todayDate = getStartTime()
            if (todayDate != null) {
                return todayDate.withTimeAtStartOfDay().isEqual(today.withTimeAtStartOfDay())
            }
            return false
        }

    fun isValidated(): Boolean {
        return validated
    }

    /**
     * Read from the primary treatment, with the same empty-treatment fallback as
     * isEmployeeWasRequested.
     */
    fun lockedToStaff(): Boolean {
        return getPrimaryTreatmentDto().isLockedToTechnician
    }

    /**
     * Moves this appointment's own treatments to the date of [time], keeping their times of day,
     * then recomputes the appointment's start and end from them.
     */
    fun refreshTime(time: DateTime?) {
        // Skipped entirely for a null or empty list. Only treatments whose appointment ID equals
        // this appointment's ID are moved or counted; the others keep their times and do not
        // affect the span.
        if (getAppointmentTreatments() != null && getAppointmentTreatments()!!.size > 0) {
            var startTime: DateTime? = null
            var stopTime: DateTime? = null
            for (treatment in getAppointmentTreatments()!!) {
                treatment?.let {
                    if (it.getAppointmentID()!! == getId()) {
                        if (time != null) {
                            // Each time is moved onto the date of time while keeping its millis of
                            // day. Example: a treatment from 10:00 to 11:00 on any day becomes
                            // 10:00 to 11:00 on that date. A null time skips the move and only
                            // recomputes the span.
                            if (it.getStartDateTime() != null) it.setStartDateTime(
                                time.withMillisOfDay(
                                    it.getStartTime()!!.millisOfDay
                                )
                            )
                            if (it.getEndDateTime() != null) it.setEndDateTime(
                                time.withMillisOfDay(
                                    it.getEndDateTime()!!.millisOfDay
                                )
                            )
                            if (it.getFinishStartDateTime() != null) it.setFinishStartDateTime(
                                time.withMillisOfDay(it.getFinishStartDateTime()!!.millisOfDay)
                            )
                        }
                        if (it.getStartDateTime() != null) {
                            // The span runs from the earliest treatment start to the latest
                            // treatment end.
                            if (startTime == null || startTime!!.isAfter(it.getStartDateTime())) {
                                startTime = it.getStartDateTime()
                            }
                        }
                        if (it.getEndDateTime() != null) {
                            if (stopTime == null || stopTime!!.isBefore(it.getEndDateTime())) {
                                stopTime = it.getEndDateTime()
                            }
                        }
                    }
                }

            }

            // When no treatment supplied a time, the appointment keeps its current start and end.
            if (startTime != null) {
                startDateTime = startTime
            }
            if (stopTime != null) {
                endDateTime = stopTime
            }
        }
    }

    /**
     * Treatments with the same non-negative ID are replaced by the given treatment; otherwise it is appended.
     */
    fun replaceTreatments(treatmentDto: AppointmentTreatment) {
        // A null list is created holding just this treatment.
        if (appointmentTreatments == null) {
            appointmentTreatments = ArrayList()
            appointmentTreatments!!.add(treatmentDto)
        } else {
            val removed: ArrayList<AppointmentTreatment?> = ArrayList<AppointmentTreatment?>()
            for (ap: AppointmentTreatment? in appointmentTreatments!!) {
                // Every entry with the same ID is removed, but only when the ID is zero or above.
                // Example: IDs [5, -1, 5] plus a new 5 give [-1, 5]; a new -1 is simply appended.
                // Elements must be non-null. Unlike addAppointmentTreatment, the appointment ID is
                // not stamped onto the treatment.
                if (ap!!.getID() == treatmentDto.getID() && ap.getID() >= 0) {
                    removed.add(ap)
                }
            }
            // Removal happens in a second pass so the list is not changed while it is being
            // iterated.
            for (ap in removed) {
                appointmentTreatments!!.remove(ap)
            }

            appointmentTreatments!!.add(treatmentDto)
        }
    }

    /**
     * Stores the given list as is, null included.
     */
    fun setAddOnItems(addonItem: ArrayList<AddOnItem?>?) {
        addOnItems = addonItem
    }

    fun setAppointmentChildLink(appointmentChildLink: AppointmentChildLink?) {
        this.appointmentChildLink = appointmentChildLink
    }

    fun setAppointmentCustomerLink(appointmentCustomerLink: AppointmentCustomerLink?) {
        this.appointmentCustomerLink = appointmentCustomerLink
    }

    fun setAppointmentDate(appointmentDate: DateTime?) {
        this.appointmentDate = appointmentDate
    }

    fun setAppointmentDateLink(appointmentDateLink: AppointmentDateLink?) {
        this.appointmentDateLink = appointmentDateLink
    }

    fun setAppointmentIconFlags(appointmentIconFlags: AppointmentIconFlags?) {
        this.appointmentIconFlags = appointmentIconFlags
    }

    fun setAppointmentPayment(appointmentPayment: AppointmentTreatment.AppointmentPayment?) {
        this.appointmentPayment = appointmentPayment
    }

    /**
     * Stores the given list as is. Passing null makes the methods that assert the list throw.
     */
    fun setAppointmentTreatments(treatmentDtos: ArrayList<AppointmentTreatment?>?) {
        appointmentTreatments = treatmentDtos
    }

    fun setApptNumber(apptNumber: String?) {
        this.apptNumber = apptNumber
    }

    fun setBelongsToGroup(belongsToGroup: Boolean) {
        this.belongsToGroup = belongsToGroup
    }

    fun setBookingNumber(bookingNumber: String?) {
        this.bookingNumber = bookingNumber
    }

    fun setCampaignID(campaignID: Long?) {
        this.campaignID = campaignID
    }

    /**
     * Non-null overrides the per-treatment check in canHaveCustomer2(), and null restores that
     * check.
     */
    fun setCanHaveCustomer2(canHaveCustomer2: Boolean?) {
        this.canHaveCustomer2 = canHaveCustomer2
    }

    fun setCancelled(cancelled: Boolean) {
        isCancelled = cancelled
    }

    fun setCheckedInInService(checkedInInService: Boolean) {
        isCheckedInInService = checkedInInService
    }

    fun setChild(child: CRMChild?) {
        this.child = child
    }

    /**
     * A null customer clears the object but leaves customerID unchanged.
     */
    fun setCustomer(customer: Customer?) {
        if (customer != null) {
            this.customerID = customer.getId()
        }
        this.customer = customer
    }

    fun setCustomer2(customer2: Customer?) {
        // A null second customer clears the object but leaves customer2ID unchanged.
        customer2?.let {
            customer2ID = customer2.getId()
        }
        this.customer2 = customer2
    }

    fun setCustomer2ID(customer2ID: Long?) {
        this.customer2ID = customer2ID
    }

    fun setCustomerFirstName(customerFirstName: String?) {
        this.customerFirstName = customerFirstName
    }

    fun setCustomerID(customerID: Long) {
        this.customerID = customerID
    }

    fun setCustomerLastName(customerLastName: String?) {
        this.customerLastName = customerLastName
    }

    fun setCustomerPreferredTechnicianGenderID(customerPreferredTechnicianGenderID: Long) {
        this.customerPreferredTechnicianGenderID = customerPreferredTechnicianGenderID
    }

    fun setDateBooked(dateBooked: DateTime?) {
        this.dateBooked = dateBooked
    }

    fun setDateCreated(dateCreated: DateTime?) {
        this.dateCreated = dateCreated
    }

    fun setDepositTaken(depositTaken: Boolean) {
        isDepositTaken = depositTaken
    }

    fun setDoneAnimating(doneAnimating: Boolean) {
        this.doneAnimating = doneAnimating
    }

    fun setEmployee(employee: Employee?) {
        this.employee = employee
    }

    fun setEmployeeFirstName(employeeFirstName: String?) {
        this.employeeFirstName = employeeFirstName
    }

    fun setEmployeeLastName(employeeLastName: String?) {
        this.employeeLastName = employeeLastName
    }

    /**
     * Same field as setEndTime.
     */
    fun setEndDateTime(endDateTime: DateTime?) {
        this.endDateTime = endDateTime
    }

    override fun setEndTime(endDateTime: DateTime?) {
        this.endDateTime = endDateTime
    }

    fun setFinalTotal(finalTotal: Currency?) {
        this.finalTotal = finalTotal
    }

    fun setGroupID(groupID: Long) {
        this.groupID = groupID
    }

    fun setGroupName(groupName: String?) {
        this.groupName = groupName
    }

    fun setGuestCheckedIn(guestCheckedIn: Boolean) {
        isGuestCheckedIn = guestCheckedIn
    }

    /**
     * Same field as setHasAddons.
     */
    fun setHasAddOns(hasAddOns: Boolean) {
        hasAddons = hasAddOns
    }

    fun setHasAddons(hasAddons: Boolean) {
        this.hasAddons = hasAddons
    }

    fun setHasCart(hasCart: Boolean) {
        this.hasCart = hasCart
    }

    fun setHasPayment(hasPayment: Boolean) {
        this.hasPayment = hasPayment
    }

    fun setID(iD: Long) {
        this.iD = iD
    }

    /**
     * Same flag as setPackage(Boolean).
     */
    fun setIsPackage(isPackage: Boolean) {
        this.isPackage = isPackage
    }

    fun setLocationId(locationId: String?) {
        this.locationId = locationId
    }

    fun setMarkAsConfirmed(markAsConfirmed: Boolean) {
        this.markAsConfirmed = markAsConfirmed
    }

    fun setNewCustomer(newCustomer: Boolean) {
        isNewCustomer = newCustomer
    }

    fun setNoShow(noShow: Boolean) {
        isNoShow = noShow
    }

    fun setNotes(notes: String?) {
        this.notes = notes
    }

    fun setOrderClosed(orderClosed: Boolean) {
        isOrderClosed = orderClosed
    }

    fun setOrderID(orderID: Long) {
        this.orderID = orderID
    }

    /**
     * The nullable argument is asserted non-null.
     */
    fun setOrderId(orderId: Long?) {
        this.orderID = orderId!!
    }

    fun setOrderPaid(orderPaid: Boolean) {
        isOrderPaid = orderPaid
    }

    fun setOrderPaidOrClosed(orderPaidOrClosed: Boolean) {
        isOrderPaidOrClosed = orderPaidOrClosed
    }

    fun setPackageID(packageID: Long?) {
        this.packageID = packageID
    }

    fun setPastDue(pastDue: Boolean) {
        isPastDue = pastDue
    }

    fun setPastDueAndOrderNotPaid(pastDueAndOrderNotPaid: Boolean) {
        isPastDueAndOrderNotPaid = pastDueAndOrderNotPaid
    }

    fun setPrimaryAppointmentTreatmentID(primaryAppointmentTreatmentID: Long) {
        this.primaryAppointmentTreatmentID = primaryAppointmentTreatmentID
    }

    fun setReferredByCustomerID(referredByCustomerID: Long?) {
        this.referredByCustomerID = referredByCustomerID
    }

    fun setRoom(room: Room?) {
        this.room = room
    }

    fun setRoomName(roomName: String?) {
        this.roomName = roomName
    }

    fun setServiceComplete(serviceComplete: Boolean) {
        isServiceComplete = serviceComplete
    }

    fun setSource(source: BookerBlob?) {
        this.source = source
    }

    fun setStartDateTime(startDateTime: DateTime?) {
        this.startDateTime = startDateTime
    }

    override fun setStartTime(startDateTime: DateTime?) {
        this.startDateTime = startDateTime
    }

    /**
     * A null status makes the getters report the default NEW status.
     */
    fun setStatus(status: Status?) {
        this.status = status
    }

    fun setTreatmentName(treatmentName: String?) {
        this.treatmentName = treatmentName
    }

    fun setType(type: Type?) {
        this.type = type
    }

    fun setValidated(validated: Boolean) {
        this.validated = validated
    }

    fun setWasSameDayConfirmed(sameDayConfirmed: Boolean) {
        wasSameDayConfirmed = sameDayConfirmed
    }

    fun wasSameDayConfirmed(): Boolean {
        return wasSameDayConfirmed
    }

    /**
     * Must stay in step with constructor(Parcel). Only these fields survive parcelling, the
     * isPackage flag among them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Order: ID, treatment name, location, appointment number, treatments, customer, package
        // flag, confirm flag, primary treatment ID, room name, employee names, notes, employee,
        // room. Status, dates, add-ons, the second customer and the icon flags are not written, so
        // they come back at their defaults.
        parcel.writeLong(this.iD)
        parcel.writeString(this.treatmentName)
        parcel.writeString(this.locationId)
        parcel.writeString(this.apptNumber)
        // Written as a typed list, which each treatment's own parcel code handles.
        parcel.writeTypedList(this.appointmentTreatments)
        parcel.writeParcelable(this.customer, flags)
        // Booleans are written as bytes 1 or 0, and the reader treats only 1 as true.
        parcel.writeByte(if (this.isPackage) 1.toByte() else 0.toByte())
        parcel.writeByte(if (this.markAsConfirmed) 1.toByte() else 0.toByte())
        parcel.writeLong(this.primaryAppointmentTreatmentID)
        parcel.writeString(roomName)
        parcel.writeString(employeeFirstName)
        parcel.writeString(employeeLastName)
        parcel.writeString(this.notes)
        // Employee and room go through Java serialization, not Parcelable.
        parcel.writeSerializable(this.employee)
        parcel.writeSerializable(this.room)
    }

    /**
     * Values produced by customerGenderPreference and compared with the treatment preference in
     * getBarColor.
     */
    enum class Gender {
        MALE,
        FEMALE,
        NO_PREFERENCE
    }

    /**
     * A separate parcelable event record that holds IDs, a room and a time span. The appointment
     * ID, names and the linked Appointment are not parcelled.
     */
    class AppointmentDto : Event, Parcelable {
        private var ID: Long = 0
        private var appointmentTreatmentID: Long = 0
        private var treatmentID: Long = 0
        private var employeeID: Long = 0
        private var appointmentID: Long = 0
        private var roomID: Long = 0
        private var treatmentName: String? = null
        private var roomName: String? = null
        private var appointment: Appointment? = null
        private var startDateTime: DateTime? = null
        private var endDateTime: DateTime? = null

        constructor()

        /**
         * Read from parcel.
         */
        constructor(parcel: Parcel) {
            // Reads in the same order writeToParcel writes: treatment ID, employee ID, appointment
            // treatment ID, ID, room ID, end millis, then start millis.
            treatmentID = parcel.readLong()
            employeeID = parcel.readLong()
            appointmentTreatmentID = parcel.readLong()
            ID = parcel.readLong()
            roomID = parcel.readLong()
            // Times come back as DateTime built from epoch millis.
            endDateTime = DateTime(parcel.readLong())
            startDateTime = DateTime(parcel.readLong())
        }

        fun getAppointment(): Appointment? {
            return appointment
        }

        fun getAppointmentID(): Long {
            return appointmentID
        }

        fun getEmployeeId(): Long {
            return employeeID
        }

        public override fun getEndTime(): DateTime? {
            return endDateTime
        }

        fun getID(): Long {
            return ID
        }

        fun getRoomID(): Long {
            return roomID
        }

        /**
         * Same value as getRoomID.
         */
        fun getRoomId(): Long {
            return roomID
        }

        fun getRoomName(): String? {
            return roomName
        }

        public override fun getStartTime(): DateTime? {
            return startDateTime
        }

        fun getTreatmentID(): Long {
            return treatmentID
        }

        fun getTreatmentName(): String? {
            return treatmentName
        }

        fun isEmployeeWasRequested(): Boolean {
            return employeeWasRequested
        }

        fun isLockedToTechnician(): Boolean {
            return lockedToTechnician
        }

        fun setAppointment(appointment: Appointment?) {
            this.appointment = appointment
        }

        public override fun setEndTime(endDateTime: DateTime?) {
            this.endDateTime = endDateTime
        }

        public override fun setStartTime(startDateTime: DateTime?) {
            this.startDateTime = startDateTime
        }

        fun setTreatmentID(treatmentID: Long) {
            this.treatmentID = treatmentID
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(treatmentID)
            dest.writeLong(employeeID)
            dest.writeLong(appointmentTreatmentID)
            dest.writeLong(ID)
            dest.writeLong(roomID)
            // Both times must be set before parcelling, because they are asserted with !!.
            dest.writeLong(endDateTime!!.millis)
            dest.writeLong(startDateTime!!.millis)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AppointmentDto?> =
                object : Parcelable.Creator<AppointmentDto?> {
                    override fun createFromParcel(parcel: Parcel): AppointmentDto? {
                        return AppointmentDto(parcel)
                    }

                    override fun newArray(size: Int): Array<AppointmentDto?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        private var lockedToTechnician = false
        private val employeeWasRequested = false

        private var isDurationOverridden = false
        private var gapStartDuration = 0
        private var gapProcessingDuration = 0
        private val recoveryTime = 0

        private val gapFinishDuration = 0

    }

    /**
     * Defaults to name "NEW" with ID NEW_OR_INCOMPLETE. Only the two-argument constructor sets
     * other values.
     */
    class Status : Serializable {
        private var name: String? = "NEW"
        private var iD = NEW_OR_INCOMPLETE

        // The given ID is ignored; the status is always NEW
        constructor(statusId: Int) : this()

        private constructor()

        /**
         * The only way to build a status with a chosen ID and name.
         */
        constructor(iD: Int, name: String?) {
            this.iD = iD
            this.name = name
        }

        fun getID(): Int {
            return iD
        }

        fun getName(): String? {
            return name
        }

        companion object {

            @JvmStatic
            fun idOf(status: Status): Int {
                return status.iD
            }
        }
    }

    /**
     * ID 1 is standalone and ID 2 is linked. The default ID 0 is neither.
     */
    class Type : Serializable {
        private var iD = 0
        private var name: String? = null

        constructor()

        constructor(iD: Int, name: String?) {
            this.iD = iD
            this.name = name
        }

        fun getID(): Int {
            return iD
        }

        fun getName(): String? {
            return name
        }

        val isLinked: Boolean
            get() = iD == 2
        val isStandAlone: Boolean
            get() = iD == 1
    }

    /**
     * Every flag is nullable. getAppointmentChars shows a glyph only for an exact true, except the
     * waiver flag, where false also shows a glyph.
     */
    class AppointmentIconFlags : Serializable {
        fun getBookedViaPromote(): Boolean? {
            return bookedViaPromote
        }

        fun getCheckedIn(): Boolean? {
            return checkedIn
        }

        fun getConfirmed(): Boolean? {
            return confirmed
        }

        fun getCouplesTreatment(): Boolean? {
            return couplesTreatment
        }

        fun getDepositTaken(): Boolean? {
            return depositTaken
        }

        fun getFromFacebook(): Boolean? {
            return fromFacebook
        }

        fun getFromItineraryBuilder(): Boolean? {
            return fromItineraryBuilder
        }

        fun getFromTwitter(): Boolean? {
            return fromTwitter
        }

        fun getGroupPayment(): Boolean? {
            return groupPayment
        }

        fun getGroupPaymentCustomerPaysSeparately(): Boolean? {
            return groupPaymentCustomerPaysSeparately
        }

        fun getHasCart(): Boolean? {
            return hasCart
        }

        fun getHasGCPayment(): Boolean? {
            return hasGCPayment
        }

        fun getHasPayment(): Boolean? {
            return hasPayment
        }

        fun getHasSeriesPayment(): Boolean? {
            return hasSeriesPayment
        }

        fun getHasSpecial(): Boolean? {
            return hasSpecial
        }

        fun getIsHeldNotBooked(): Boolean? {
            return isHeldNotBooked
        }

        fun getIsMember(): Boolean? {
            return isMember
        }

        fun getIsNewCustomer(): Boolean? {
            return isNewCustomer
        }

        fun getIsOvernight(): Boolean? {
            return isOvernight
        }

        fun getLinkPackage(): Boolean? {
            return linkPackage
        }

        fun getNoShow(): Boolean? {
            return noShow
        }

        fun getNotes(): Boolean? {
            return notes
        }

        fun getOnClipboard(): Boolean? {
            return onClipboard
        }

        fun getPaid(): Boolean? {
            return paid
        }

        fun getPastDue(): Boolean? {
            return pastDue
        }

        fun getRepeating(): Boolean? {
            return repeating
        }

        fun getSameDayConfirmed(): Boolean? {
            return sameDayConfirmed
        }

        fun getWaiverCompleted(): Boolean? {
            return waiverCompleted
        }

        fun getWebBooking(): Boolean? {
            return webBooking
        }

        fun setBookedViaPromote(bookedViaPromote: Boolean?) {
            this.bookedViaPromote = bookedViaPromote
        }

        fun setCheckedIn(checkedIn: Boolean?) {
            this.checkedIn = checkedIn
        }

        fun setConfirmed(confirmed: Boolean?) {
            this.confirmed = confirmed
        }

        fun setCouplesTreatment(couplesTreatment: Boolean?) {
            this.couplesTreatment = couplesTreatment
        }

        fun setDepositTaken(depositTaken: Boolean?) {
            this.depositTaken = depositTaken
        }

        fun setFromFacebook(fromFacebook: Boolean?) {
            this.fromFacebook = fromFacebook
        }

        fun setFromItineraryBuilder(fromItineraryBuilder: Boolean?) {
            this.fromItineraryBuilder = fromItineraryBuilder
        }

        fun setFromTwitter(fromTwitter: Boolean?) {
            this.fromTwitter = fromTwitter
        }

        fun setGroupPayment(groupPayment: Boolean?) {
            this.groupPayment = groupPayment
        }

        fun setGroupPaymentCustomerPaysSeparately(groupPaymentCustomerPaysSeparately: Boolean?) {
            this.groupPaymentCustomerPaysSeparately = groupPaymentCustomerPaysSeparately
        }

        fun setHasCart(hasCart: Boolean?) {
            this.hasCart = hasCart
        }

        fun setHasGCPayment(hasGCPayment: Boolean?) {
            this.hasGCPayment = hasGCPayment
        }

        fun setHasPayment(hasPayment: Boolean?) {
            this.hasPayment = hasPayment
        }

        fun setHasSeriesPayment(hasSeriesPayment: Boolean?) {
            this.hasSeriesPayment = hasSeriesPayment
        }

        fun setHasSpecial(hasSpecial: Boolean?) {
            this.hasSpecial = hasSpecial
        }

        fun setHeldNotBooked(heldNotBooked: Boolean?) {
            isHeldNotBooked = heldNotBooked
        }

        fun setLinkPackage(linkPackage: Boolean?) {
            this.linkPackage = linkPackage
        }

        fun setMember(member: Boolean?) {
            isMember = member
        }

        fun setNewCustomer(newCustomer: Boolean?) {
            isNewCustomer = newCustomer
        }

        fun setNoShow(noShow: Boolean?) {
            this.noShow = noShow
        }

        fun setNotes(notes: Boolean?) {
            this.notes = notes
        }

        fun setOnClipboard(onClipboard: Boolean?) {
            this.onClipboard = onClipboard
        }

        fun setOvernight(overnight: Boolean?) {
            isOvernight = overnight
        }

        fun setPaid(paid: Boolean?) {
            this.paid = paid
        }

        fun setPastDue(pastDue: Boolean?) {
            this.pastDue = pastDue
        }

        fun setRepeating(repeating: Boolean?) {
            this.repeating = repeating
        }

        fun setSameDayConfirmed(sameDayConfirmed: Boolean?) {
            this.sameDayConfirmed = sameDayConfirmed
        }

        fun setWaiverCompleted(waiverCompleted: Boolean?) {
            this.waiverCompleted = waiverCompleted
        }

        fun setWebBooking(webBooking: Boolean?) {
            this.webBooking = webBooking
        }

        private var bookedViaPromote: Boolean? = null

        private var checkedIn: Boolean? = null

        private var confirmed: Boolean? = null

        private var couplesTreatment: Boolean? = null

        private var depositTaken: Boolean? = null

        private var fromFacebook: Boolean? = null

        private var fromItineraryBuilder: Boolean? = null

        private var fromTwitter: Boolean? = null

        private var groupPayment: Boolean? = null

        private var groupPaymentCustomerPaysSeparately: Boolean? = null

        private var hasCart: Boolean? = null

        private var hasGCPayment: Boolean? = null

        private var hasPayment: Boolean? = null

        private var hasSeriesPayment: Boolean? = null

        private var hasSpecial: Boolean? = null

        private var isHeldNotBooked: Boolean? = null

        private var isMember: Boolean? = null

        private var isNewCustomer: Boolean? = null

        private var isOvernight: Boolean? = null

        private var linkPackage: Boolean? = null

        private var noShow: Boolean? = null

        private var notes: Boolean? = null

        private var onClipboard: Boolean? = null

        private var paid: Boolean? = null

        private var pastDue: Boolean? = null

        private var repeating: Boolean? = null

        private var sameDayConfirmed: Boolean? = null

        private var waiverCompleted: Boolean? = null

        private var webBooking: Boolean? = null
    }


    companion object {
        /**
         * Status IDs compared with Status.iD by the color, check-in and confirmation logic. The
         * color constants below are ARGB ints returned as is.
         */
        const val GUEST_CHECKED_OUT = 9;
        const val SERVICE_COMPLETED = 8;
        const val NO_SHOW = 7;
        private const val BACKGROUND_CHECKED_IN = -1703956
        private const val BACKGROUND_PAST_DUE = -2898026;
        private const val BACKGROUND_PAID = -1184275;
        private const val BAR_PAID = -10066330;
        private const val LOCKED_TO_STAFF = -829146;
        private const val STAFF_WAS_REQUESTED = -1313463;
        private const val MALE_STAFF_PREFERENCE = -16556664;
        private const val FEMALE_STAFF_PREFERENCE = -3394668;
        private const val NO_STAFF_PREFERENCE = -14312096;
        const val GUEST_CHECKED_IN = 4
        const val PAID = 5;
        const val NEW_OR_INCOMPLETE = 1;
        const val UNKNOWN = 0;
        const val BOOKED = 2;
        const val CONFIRMED = 3;
        const val CANCELLED = 6;

        /**
         * Creates Appointments through constructor(Parcel).
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Appointment?> =
            object : Parcelable.Creator<Appointment?> {
                override fun createFromParcel(parcel: Parcel): Appointment? {
                    return Appointment(parcel)
                }

                override fun newArray(size: Int): Array<Appointment?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Leaves every field at its initializer.
     */
    constructor()

    /**
     * Mirrors writeToParcel field for field and in the same order. Fields that are not parcelled
     * keep their initializers.
     */
    constructor(parcel: Parcel) {
        iD = parcel.readLong()
        treatmentName = parcel.readString()
        locationId = parcel.readString()
        apptNumber = parcel.readString()
        // The list is assigned before it is filled, and readTypedList adds the treatments into it.
        val treatments = ArrayList<AppointmentTreatment?>()
        appointmentTreatments = treatments
        parcel.readTypedList(treatments, AppointmentTreatment.CREATOR)
        // Uses Customer's class loader to find the Customer creator.
        customer = parcel.readParcelable<Customer>(Customer::class.java.classLoader)
        isPackage = parcel.readByte().toInt() == 1
        markAsConfirmed = parcel.readByte().toInt() == 1
        primaryAppointmentTreatmentID = parcel.readLong()
        roomName = parcel.readString()
        employeeFirstName = parcel.readString()
        employeeLastName = parcel.readString()
        notes = parcel.readString()
        employee = parcel.readSerializable() as Employee?
        room = parcel.readSerializable() as Room?
    }

}
