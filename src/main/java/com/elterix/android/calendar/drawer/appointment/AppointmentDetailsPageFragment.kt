package com.elterix.android.calendar.drawer.appointment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.dialogs.BookerMessageFragmentDialog
import com.elterix.android.api.BookerApi
import com.elterix.android.api.Responses.AvailabilityTimeSlotResult
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.AppointmentTreatment
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.LocationDaySchedule
import com.elterix.android.bookerobject.Attribution.TrackCampaign
import com.elterix.android.bookerobject.Attribution.TrackCampaigns
import com.elterix.android.bookerobject.Attribution.TrackSource
import com.elterix.android.bookerobject.v5Api.waiverForms.WaiverForms
import com.elterix.android.calendar.CalendarBaseFragment
import com.elterix.android.calendar.CalendarDrawerViewModel
import com.elterix.android.calendar.Shapes.AppointmentShape
import com.elterix.android.calendar.drawer.customer.CustomerItemFragment
import com.elterix.bookerandroid.R
import org.joda.time.DateTime

/**
 * The details tab of the appointment drawer: customer(s), status actions, service, staff, room,
 * date and time, add-ons, note, child, forms, attribution, payment, cancel and save. Each row opens
 * its page of the drawer's navigation graph through the listeners of this package; the observers
 * of this package fill it from the shared AppointmentViewModel.
 */
class AppointmentDetailsPageFragment : CalendarBaseFragment() {

    /**
     * The result message of an update, shared with the drawer's details fragment.
     */
    lateinit var helper: BookerMessageFragmentDialog

    lateinit var appointment: Appointment
    @JvmField var appointmentTreatment: AppointmentTreatment? = null
    var editTreatment: AppointmentTreatment? = null
    @JvmField var customer: Customer? = null
    @JvmField var customer2: Customer? = null
    @JvmField var shape: AppointmentShape? = null
    var shapes: ArrayList<AppointmentShape>? = null
    var pendingLink: AppointmentShape? = null
    @JvmField var trackCampaign: TrackCampaign? = null
    var campaignSource: TrackSource? = null
    @JvmField var locationSchedule: LocationDaySchedule? = null
    @JvmField var waiverForms: ArrayList<WaiverForms>? = null
    @JvmField var hasWaiverForms = false

    @JvmField var contentView: View? = null
    @JvmField var progressView: View? = null
    @JvmField var addOnsLabel: TextView? = null
    lateinit var nextButton: View
    lateinit var trackViews: TrackViews

    /**
     * Properties of the "Calendar - Appointment Action Event" logged by the status actions.
     */
    val eventProperties = HashMap<String, String>()
    var currentStatus = ""
    var suggestedAction = ""

    /**
     * The campaign row: its title, the row to tap and the spinner shown while the campaign loads.
     */
    class TrackViews(val rowView: View, val titleView: TextView, val progressView: ProgressBar)

    fun viewModel(): CalendarDrawerViewModel = drawerViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.calendar_appointment_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val model = appointmentViewModel
        shape = model.appointmentShape
        appointment = shape!!.appointmentUpdateable
        appointmentTreatment = shape!!.treatmentUpdateable
        editTreatment = appointmentTreatment
        // The shape's customers: the ones picked in the search, else the appointment's own.
        customer = shape!!.customer
        customer2 = shape!!.customer2
        currentStatus = appointment.statusName ?: ""
        eventProperties["Appointment Status"] = currentStatus

        contentView = view.requireViewById(R.id.appointment_details_content)
        progressView = view.requireViewById(R.id.appointment_details_progress)
        addOnsLabel = view.requireViewById(R.id.appointment_addons_label)
        nextButton = view.requireViewById(R.id.appointment_next_service)
        trackViews = TrackViews(view.requireViewById(R.id.appointment_attribution_row),
                view.requireViewById(R.id.appointment_attribution),
                view.requireViewById(R.id.appointment_attribution_progress))

        bindCustomers(view)
        bindStatusActions(view)
        bindRows(view)

        view.requireViewById<View>(R.id.appointment_staff_row).setOnClickListener(
                AppointmentActionClickListener(this, view.requireViewById(R.id.appointment_staff_row), model, 0))
        view.requireViewById<View>(R.id.appointment_other_staff_row).setOnClickListener(
                AppointmentActionClickListener(this, view.requireViewById(R.id.appointment_other_staff_row), model, 1))
        view.requireViewById<View>(R.id.appointment_room_row).setOnClickListener(
                RoomDateAddOnsClickListener(this, view.requireViewById(R.id.appointment_room_row), 0))
        view.requireViewById<View>(R.id.appointment_date_row).setOnClickListener(
                RoomDateAddOnsClickListener(this, view.requireViewById(R.id.appointment_date_row), 1))
        view.requireViewById<View>(R.id.appointment_addons_row).setOnClickListener(
                RoomDateAddOnsClickListener(this, view.requireViewById(R.id.appointment_addons_row), 2))
        view.requireViewById<View>(R.id.appointment_notes_row).setOnClickListener(OptionClickListener(this, 0))
        view.requireViewById<View>(R.id.appointment_service_row).setOnClickListener(OptionClickListener(this, 1))
        view.requireViewById<View>(R.id.appointment_child_row).setOnClickListener(OptionClickListener(this, 2))
        view.requireViewById<View>(R.id.appointment_cancel).setOnClickListener(OptionClickListener(this, 3))
        view.requireViewById<View>(R.id.appointment_forms_row).setOnClickListener(OptionClickListener(this, 4))
        view.requireViewById<View>(R.id.appointment_add_linked).setOnClickListener(AppointmentDrawerClickListener(this, model, 0))
        nextButton.setOnClickListener(AppointmentDrawerClickListener(this, model, 1))
        trackViews.rowView.setOnClickListener(AppointmentDrawerClickListener(this, model, 2))
        view.requireViewById<View>(R.id.appointment_take_payment).setOnClickListener(
                AppointmentPaymentClickListener(this, appointment.orderID))
        // A saved appointment is updated; a new one (no id yet) is booked.
        if (appointment.id > 0) {
            view.requireViewById<View>(R.id.appointment_save).setOnClickListener(AppointmentSaveClickListener(this, true, model))
        } else {
            view.requireViewById<View>(R.id.appointment_save).setOnClickListener {
                appointment.customer = customer
                appointment.customer2 = customer2
                // The child picked on the child page goes with the booking.
                appointment.child = shape!!.childUpdateable
                // The booked appointment carries the service being edited on this page.
                if (!appointment.appointmentTreatments.contains(editTreatment)) {
                    appointment.appointmentTreatments.add(editTreatment!!)
                }
                model.createAppointment(appointment, model.attributionCustomer, trackCampaign, editTreatment!!)
            }
        }

        // Hidden for a new appointment; the rows that need a saved appointment follow it.
        setViewVisible(view.requireViewById(R.id.appointment_take_payment), appointment.id > 0)
        setViewVisible(view.requireViewById(R.id.appointment_cancel), appointment.id > 0 && !appointment.isCancelled)
        setViewVisible(nextButton, shape!!.packageParent != null)

        model.timeSlotsLive.observe(viewLifecycleOwner, AppointmentDataObserver(this, 1))
        model.treatmentAddOnsLive.observe(viewLifecycleOwner, AppointmentDataObserver(this, 2))
        model.orderResult.observe(viewLifecycleOwner, AppointmentDataObserver(this, 3))
        model.saveLive.observe(viewLifecycleOwner, AppointmentUpdateObserver(this, model, 0))
        model.attributionLive.observe(viewLifecycleOwner, AppointmentUpdateObserver(this, model, 1))
        model.waiverFormsLive.observe(viewLifecycleOwner, WaiverFormsObserver(this, model, view))

        appointmentTreatment?.treatment?.let { model.getTreatmentAddOns(it.id) }
        if (appointment.id > 0) {
            model.loadWaiverForms(appointment.id)
            if (appointment.orderID > 0) {
                model.loadOrder(appointment.orderID)
            }
        } else {
            refreshFormsView(view)
        }
        // A campaign picked on the attribution pages shows (and is saved) instead of the booked one.
        val picked = model.trackCampaign
        if (picked != null) {
            trackCampaign = picked
            bindTrackRow(trackViews, "${picked.trackSource.name} ${picked.name}")
            trackViews.progressView.visibility = View.GONE
        } else {
            applyTrackingCampaign(appointment.campaignID ?: 0L)
        }
    }

    /**
     * One card per customer; the second card only for a couples appointment.
     */
    private fun bindCustomers(view: View) {
        val container = view.requireViewById<LinearLayout>(R.id.appointment_customer_container)
        container.removeAllViews()
        val inflater = LayoutInflater.from(context)
        container.addView(CustomerItemFragment.inflateCustomerItem(inflater, container, customer,
                AppointmentCustomerCallback(this, appointmentViewModel)))
        if (customer2 != null) {
            container.addView(CustomerItemFragment.inflateCustomerItem(inflater, container, customer2,
                    AppointmentCustomer2Callback(this, appointmentViewModel)))
        }
    }

    /**
     * The status actions the appointment's state allows: check in (or undo it), confirm (or undo
     * it) and no-show (or undo it). The suggested action is the first one offered.
     */
    private fun bindStatusActions(view: View) {
        val checkIn = view.requireViewById<Button>(R.id.appointment_check_in)
        val confirm = view.requireViewById<Button>(R.id.appointment_confirm)
        val noShow = view.requireViewById<Button>(R.id.appointment_no_show)
        val saved = appointment.id > 0
        setViewVisible(view.requireViewById(R.id.appointment_status_actions), saved && !appointment.isCancelled)

        val checkInStatus = if (appointment.isGuestCheckedIn) BookerApi.AppointmentStatus.REVERT_CHECK_IN
                else BookerApi.AppointmentStatus.CHECK_IN
        checkIn.setText(if (appointment.isGuestCheckedIn) R.string.appointment_action_undo_check_in
                else R.string.appointment_action_check_in)
        checkIn.setOnClickListener(ActionClickListener(0, this, checkInStatus))

        val confirmStatus = if (appointment.isConfirmed) BookerApi.AppointmentStatus.UNCONFIRM
                else BookerApi.AppointmentStatus.CONFIRM
        confirm.setText(if (appointment.isConfirmed) R.string.appointment_action_unconfirm
                else R.string.appointment_action_confirm)
        confirm.setOnClickListener(ActionClickListener(0, this, confirmStatus))

        val noShowTaken = appointment.statusName == "No Show"
        val noShowStatus = if (noShowTaken) BookerApi.AppointmentStatus.REVERT_NO_SHOW
                else BookerApi.AppointmentStatus.NO_SHOW
        noShow.setText(if (noShowTaken) R.string.appointment_action_undo_no_show
                else R.string.appointment_action_no_show)
        noShow.setOnClickListener(ActionClickListener(0, this, noShowStatus))

        suggestedAction = if (!appointment.isConfirmed && !appointment.isGuestCheckedIn) "CONFIRM"
                else if (!appointment.isGuestCheckedIn) "CHECK_IN" else ""
    }

    private fun bindRows(view: View) {
        val treatment = appointmentTreatment
        setLabelText(view.requireViewById(R.id.appointment_service),
                treatment?.treatment?.name ?: getString(R.string.appointment_select_service))
        setLabelText(view.requireViewById(R.id.appointment_staff), treatment?.employee?.toString() ?: "")
        setLabelText(view.requireViewById(R.id.appointment_room), treatment?.room?.toString() ?: "")
        val start = treatment?.startTime ?: appointment.startTime
        val end = treatment?.endTime ?: appointment.endTime
        setLabelText(view.requireViewById(R.id.appointment_date),
                if (start != null && end != null) start.toString("EEE, MMM d, yyyy") + "\n" +
                        start.toString("h:mm a") + " - " + end.toString("h:mm a") else "")
        setLabelText(view.requireViewById(R.id.appointment_notes), appointment.notes ?: "")
        // The child (or pet) picked for the appointment, else the one it was booked for.
        setLabelText(view.requireViewById(R.id.appointment_child),
                (shape!!.childUpdateable ?: appointment.child)?.name ?: "")
    }

    fun setViewVisible(view: View?, visible: Boolean) {
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setLabelText(view: View?, text: String?) {
        (view as TextView?)?.let {
            it.visibility = View.VISIBLE
            it.text = text
        }
    }

    /**
     * Puts a label back to its empty state, or to text when one is given.
     */
    fun resetLabel(view: View?, text: String?) {
        (view as TextView?)?.text = text ?: ""
    }

    /**
     * Keeps the available start times of the treatment for the date page.
     */
    fun setTimeSlots(result: AvailabilityTimeSlotResult) {
        appointmentViewModel.timeSlotResult = result
    }

    /**
     * The forms row counts the waiver forms of the appointment, or hides when there are none.
     */
    fun refreshFormsView(view: View) {
        val label = view.requireViewById<TextView>(R.id.appointment_forms)
        setViewVisible(view.requireViewById(R.id.appointment_forms_row), hasWaiverForms)
        if (hasWaiverForms) {
            label.text = getString(R.string.appointment_forms_count, waiverForms!!.size)
        }
    }

    /**
     * Shows the campaign the appointment was booked under, once the cached campaigns hold it.
     */
    fun applyTrackingCampaign(trackingCampaignID: Long) {
        val campaign = TrackCampaigns.getCampaignForID(trackingCampaignID)
        if (campaign != null) {
            trackCampaign = campaign
            bindTrackRow(trackViews, "${campaign.trackSource.name} ${campaign.name}")
        } else {
            bindTrackRow(trackViews, getString(R.string.appointment_no_attribution))
        }
        trackViews.progressView.visibility = View.GONE
    }

    fun bindTrackRow(views: TrackViews, text: String) {
        views.titleView.text = text
    }
}
