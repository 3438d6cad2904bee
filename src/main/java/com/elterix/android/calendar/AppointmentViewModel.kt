package com.elterix.android.calendar

import analytics.Analytics
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterix.android.api.BookerApi
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.AvailabilitySlot
import com.elterix.android.api.Responses.AvailabilityTimeSlotResult
import com.elterix.android.api.Responses.EmployeeAvailabilitySlot
import com.elterix.android.api.Responses.RoomAvailabilitySlot
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.AppointmentTreatment
import com.elterix.android.bookerobject.Attribution.TrackCampaign
import com.elterix.android.bookerobject.Attribution.TrackCampaigns
import com.elterix.android.bookerobject.Attribution.TrackSource
import com.elterix.android.bookerobject.CancellationPolicy
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.CustomerCreditCard
import com.elterix.android.bookerobject.GeneralSettings
import com.elterix.android.bookerobject.LocationDaySchedule
import com.elterix.android.bookerobject.Note
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.ProductVariant
import com.elterix.android.bookerobject.Treatment
import com.elterix.android.bookerobject.v5Api.waiverForms.WaiverForms
import com.elterix.android.calendar.Shapes.AppointmentShape
import com.elterix.android.calendar.drawer.cancellation.ChargeFeeWhen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.NetworkResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Holds the selections and flags for the appointment screens, plus one LiveData per request. Most
 * request methods post LOADING to their LiveData and then hand it to a loader running in the
 * background.
 */
class AppointmentViewModel : ViewModel(), KoinComponent {

    /**
     * Read once when the view model is constructed.
     */
    @JvmField val generalSettings: GeneralSettings = GeneralSettings.getLocationGeneralSettings()

    @JvmField val featureAvailabilityLive = MutableLiveData<NetworkResult<Any?>>()
    @JvmField val employeeAvailabilityLive = MutableLiveData<NetworkResult<Any?>>()
    @JvmField val roomAvailabilityLive = MutableLiveData<NetworkResult<Any?>>()
    @JvmField val timeSlotsLive = MutableLiveData<NetworkResult<Any?>>()
    @JvmField val appointmentLive = MutableLiveData<NetworkResult<Any?>>()
    @JvmField val orderResult = MutableLiveData<NetworkResult<Any?>>()
    @JvmField val cancellationResult = MutableLiveData<NetworkResult<Any?>>()
    @JvmField val treatmentAddOnsLive = MutableLiveData<NetworkResult<Any?>>()
    @JvmField val waiverFormsLiveData = MutableLiveData<Any?>()
    @JvmField val appointmentSummaryLive = MediatorLiveData<NetworkResult<Any?>>()
    @JvmField val customerSearchLive = MediatorLiveData<NetworkResult<Any?>>()
    @JvmField val treatmentAvailabilityLive = MutableLiveData<NetworkResult<Any?>>()
    @JvmField val bookingLive = MutableLiveData<NetworkResult<Any?>>()
    @JvmField val trackCampaignsLive = MutableLiveData<NetworkResult<Any?>>()
    @JvmField val creditCardLive = MutableLiveData<NetworkResult<Any?>>()
    @JvmField val refundLive = MutableLiveData<NetworkResult<Any?>>()

    /**
     * Resolved from Koin during construction, so a BookerRepository definition must be registered
     * before this view model is created.
     */
    @JvmField val repository: BookerRepository = get()

    @JvmField var selectedTreatments: ArrayList<Any> = ArrayList()
    @JvmField var selectedEmployeeSlot: EmployeeAvailabilitySlot? = null
    @JvmField var selectedRoomSlot: RoomAvailabilitySlot? = null
    @JvmField var selectedAddOns: ArrayList<Any> = ArrayList()
    @JvmField var slotIndex: Int? = null
    @JvmField var treatmentIndex: Int? = null
    @JvmField var selectedSlot: AvailabilitySlot? = null
    @JvmField var availableSlots: ArrayList<Any> = ArrayList()
    /**
     * Starts as true rather than null, unlike the other nullable flags.
     */
    @JvmField var isAvailable: Boolean? = true
    /**
     * Each addAppointmentParams call appends, so the same map added twice appears twice.
     */
    @JvmField val paramsHistory: ArrayList<HashMap<*, *>> = ArrayList()
    @JvmField var appointmentShape: AppointmentShape? = null
    @JvmField var customer: Customer? = null
    @JvmField var timeSlotResult: AvailabilityTimeSlotResult? = null
    @JvmField val customerTipLive = MutableLiveData<NetworkResult<Any?>>()
    @JvmField val saveLive = MutableLiveData<NetworkResult<Any?>>()
    @JvmField val paymentLive = MutableLiveData<NetworkResult<Any?>>()
    @JvmField var isEditMode = false
    @JvmField var isReschedule = false
    @JvmField var isGuest = false
    @JvmField var isCharged = false
    @JvmField val attributionLive = MutableLiveData<NetworkResult<Any?>>()
    @JvmField var trackCampaign: TrackCampaign? = null
    @JvmField var trackSource: TrackSource? = null
    @JvmField var isCampaignSelected = false
    /**
     * Null here means no choice has been made yet, which is distinct from false.
     */
    @JvmField var isWalkIn: Boolean? = null
    @JvmField var pendingEmployeeSlot: EmployeeAvailabilitySlot? = null
    @JvmField var appointment: Appointment? = null
    @JvmField var locationDaySchedule: LocationDaySchedule? = null
    @JvmField var isDepositRequired = false
    @JvmField var isCancelable = false
    @JvmField var payment: AppointmentTreatment.AppointmentPayment? = null
    @JvmField var creditCard: CustomerCreditCard? = null
    @JvmField var selectedCreditCard: CustomerCreditCard? = null
    @JvmField var isTipEnabled = false
    @JvmField var displayPaymentLogo = true
    @JvmField var pendingPaymentLogo = false
    /**
     * Whether the travel sheet loads the customer and the customer's visits.
     */
    @JvmField var loadCustomerDetails = true
    /**
     * Whether the customer info page lets the user edit the appointment's primary customer.
     */
    @JvmField var canUpdateCustomer = true
    @JvmField var currency: Currency? = null
    @JvmField var chargeFeeWhen: ChargeFeeWhen? = null
    @JvmField var cancellationPolicyItem: CancellationPolicy.Item? = null
    @JvmField var employeeIndex: Int? = null
    /** The staff page edits the appointment's second (other) staff member. */
    @JvmField var isOtherStaff = false
    /** The customer search picks the appointment's second customer. */
    @JvmField var isSecondCustomer = false
    @JvmField var showCustomerInfo: Boolean? = null
    @JvmField var showSecondEmployee = false
    @JvmField var selectedSecondEmployeeAvailability: EmployeeAvailabilitySlot? = null
    @JvmField var dataChangesMade = false
    @JvmField var roomIndex: Int? = null

    fun addAppointmentParams(params: HashMap<*, *>) {

        paramsHistory.add(params)
    }

    /**
     * A null paymentDetails is forwarded unchanged to the loader.
     */
    fun addAppointmentPayment(paymentDetails: String?) {

        // LOADING is posted before the background work is launched.
        paymentLive.postValue(
            NetworkResult(
                NetworkState.LOADING, null, null, null
            )
        )
        // Runs on the IO dispatcher in a new scope rather than viewModelScope, so clearing the
        // view model does not cancel this work.
        CoroutineScope(Dispatchers.IO).launch {

            loadAddAppointmentPayment(paymentLive, this@AppointmentViewModel, paymentDetails)
        }
    }

    fun findAppointmentTreatmentAvailability(editTreatment: AppointmentTreatment) {

        treatmentAvailabilityLive.postValue(
            NetworkResult(
                NetworkState.LOADING, null, null, null
            )
        )
        CoroutineScope(Dispatchers.IO).launch {

            com.elterix.android.calendar.findAppointmentTreatmentAvailability(treatmentAvailabilityLive, this@AppointmentViewModel, editTreatment)
        }
    }

    /**
     * The next free slot of a treatment, looked up from the date page; nextAvailability is
     * cleared before each lookup.
     */
    @JvmField val nextAvailabilityLive = MutableLiveData<NetworkResult<Any?>>()
    @JvmField var nextAvailability: Any? = null

    fun findNextAppointmentTreatmentAvailability(treatment: AppointmentTreatment) {

        nextAvailabilityLive.postValue(
            NetworkResult(
                NetworkState.LOADING, null, null, null
            )
        )
        CoroutineScope(Dispatchers.IO).launch {

            findNextAppointmentTreatmentAvailabilityLoad(nextAvailabilityLive, treatment)
        }
    }

    /**
     * When the cache is already filled, trackCampaignsLive receives nothing from this call, so
     * callers must read TrackCampaigns directly in that case.
     */
    fun loadTrackCampaigns() {

        // Campaigns are fetched only once; later calls reuse the cached list
        if (TrackCampaigns.getTrackingCampaigns() == null) {
            trackCampaignsLive.postValue(
                NetworkResult(
                    NetworkState.LOADING, null, null, null
                )
            )
            CoroutineScope(Dispatchers.IO).launch {

                loadTrackCampaignsInto(trackCampaignsLive)
            }
        }
    }

    /**
     * The tracking sources for the attribution page, posted when loaded.
     */
    @JvmField val trackSources = MutableLiveData<List<TrackSource>>()

    fun loadTrackSources() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                repository.getTrackSources().sources?.let { trackSources.postValue(it) }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    fun loadOrder(orderId: Long) {

        orderResult.postValue(
            NetworkResult(
                NetworkState.LOADING, null, null, null
            )
        )
        CoroutineScope(Dispatchers.IO).launch {

            getOrderLoad(orderResult, orderId)
        }
    }

    fun getTreatmentAddOns(treatmentId: Long) {

        treatmentAddOnsLive.postValue(
            NetworkResult(
                NetworkState.LOADING, null, null, null
            )
        )
        CoroutineScope(Dispatchers.IO).launch {

            getTreatmentAddOnsLoad(treatmentAddOnsLive, treatmentId)
        }
    }

    fun setAttribution(appointmentId: Long, editTreatment: AppointmentTreatment, editCampaign: TrackCampaign) {

        // Unlike the other requests, this one uses viewModelScope and is cancelled when the view
        // model is cleared. No LOADING state is posted first.
        viewModelScope.launch {

            loadAttribution(appointmentId, editCampaign, editTreatment)
        }
    }

    fun updateCustomerTipPreference(customer: Customer) {

        customerTipLive.postValue(
            NetworkResult(
                NetworkState.LOADING, null, null, null
            )
        )
        // Same pattern as the other requests: LOADING first, then the loader on the IO dispatcher
        // in its own scope.
        CoroutineScope(Dispatchers.IO).launch {

            loadCustomerTipUpdate(customerTipLive, this@AppointmentViewModel, customer)
        }
    }

    /**
     * The waiver forms of the appointment.
     */
    @JvmField val waiverFormsLive = MutableLiveData<NetworkResult<Any?>>()
    @JvmField val waiverForms = MutableLiveData<ArrayList<WaiverForms>>()

    /**
     * The notes of the customer on the appointment, and the list after a note was deleted.
     */
    @JvmField val customerNotesLiveData = MutableLiveData<NetworkResult<Any?>>()
    @JvmField val noteChangeLiveData = MutableLiveData<NetworkResult<Any?>>()

    fun deleteNote(customerId: Long, note: Note) {

        noteChangeLiveData.postValue(
            NetworkResult(
                NetworkState.LOADING, null, null, null
            )
        )
        CoroutineScope(Dispatchers.IO).launch {

            com.elterix.android.calendar.deleteNote(noteChangeLiveData, this@AppointmentViewModel, customerId, note)
        }
    }
    /**
     * The group (itinerary) of the appointment.
     */
    @JvmField val groupAppointmentResult = MutableLiveData<NetworkResult<Any?>>()
    /**
     * The deposit asked for the appointment and its order, shown on the hold / deposit page.
     */
    @JvmField val appointmentPayment = MutableLiveData<Currency>()
    @JvmField val appointmentOrder = MutableLiveData<Order>()
    /**
     * The add-ons offered for the selected treatment, set when they load.
     */
    @JvmField var treatments: ArrayList<Treatment>? = null
    @JvmField var products: ArrayList<ProductVariant>? = null
    /**
     * The campaign result of the last attribution change; null until one is made.
     */
    @JvmField var trackingResult: TrackCampaign? = null
    /**
     * True when the appointment was opened from the room columns of the calendar.
     */
    @JvmField var roomView = false
    /**
     * Shapes of the appointment changed while its drawer was open, put back on the grid when the
     * details page resumes.
     */
    @JvmField var changedShapes: ArrayList<AppointmentShape>? = null
    /**
     * True while the opened appointment is being edited.
     */
    @JvmField var editEnabled = false
    @JvmField var travelSheetOpened = false
    /**
     * True once anything of the opened appointment was changed on the drawer's pages.
     */
    @JvmField var hasChanges = false
    /**
     * Set when the note page asks to save the note.
     */
    @JvmField var updateRequested = false
    /**
     * Set when a page of the drawer changed the appointment; the details page then offers to save.
     */
    @JvmField var appointmentEdited = false
    /**
     * Whether the customer pages of the drawer edit the appointment's second customer.
     */
    @JvmField var editingCustomer2 = false
    /**
     * The cancellation reason picked on the cancellation page; null for none.
     */
    @JvmField var cancellationItem: CancellationPolicy.Item? = null
    /**
     * The referring customer picked on the attribution search; sent when the appointment is booked.
     */
    @JvmField var attributionCustomer: Customer? = null

    /**
     * Records a changed field of the appointment (the map names it under "Field").
     */
    fun logFieldChange(map: HashMap<String, String>) {
        Analytics.recordEvent("CALENDAR_APPOINTMENT_UPDATE", map)
    }
    /**
     * The staff member and service picked on the drawer's pages; with both set, a save moves the
     * appointment and keeps room extra time.
     */
    @JvmField var selectedEmployeeId: Long? = null
    @JvmField var selectedServiceId: Long? = null
    /**
     * Whether the recovery time of the appointment was edited on the date page; null when it was
     * not shown.
     */
    @JvmField var isEditable: Boolean? = null
    @JvmField var overrideRoomRecovery = false
    /**
     * Recovery overrides set by the date page's recovery switch (0 when switched off), and the
     * treatment's length in minutes after its end time was picked.
     */
    @JvmField var roomRecoveryDuration: Int? = null
    @JvmField var employeeRecoveryDuration: Int? = null
    @JvmField var durationMinutes = 0
    @JvmField var pendingLink: AppointmentShape? = null
    @JvmField var pendingPackage: AppointmentShape? = null
    /**
     * The treatment category picked on the category page; the treatment page lists its treatments.
     */
    @JvmField var categoryId = 0
    @JvmField var serviceSelectionState: Any? = null
    @JvmField var packageAdded = false
    @JvmField var shouldLoadAppointmentTreatments = false

    fun loadWaiverForms(appointmentId: Long) {

        waiverFormsLive.postValue(
            NetworkResult(
                NetworkState.LOADING, null, null, null
            )
        )
        CoroutineScope(Dispatchers.IO).launch {

            loadWaiverFormsInto(waiverFormsLive, appointmentId)
        }
    }

    /**
     * Check in, confirm, no-show and their undo actions of the details page; the result goes to
     * saveLive like any other update of the appointment.
     */
    fun updateAppointmentStatus(appointment: Appointment, status: BookerApi.AppointmentStatus) {

        saveLive.postValue(
            NetworkResult(
                NetworkState.LOADING, null, null, null
            )
        )
        CoroutineScope(Dispatchers.IO).launch {

            updateAppointmentStatusLoad(saveLive, this@AppointmentViewModel, appointment, status)
        }
    }

    /**
     * Saves the edited appointment (time, staff, room, service, add-ons) over the original one;
     * the result goes to saveLive.
     */
    fun updateAppointmentTime(updatedAppointment: Appointment, originalAppointment: Appointment, editTreatment: AppointmentTreatment?) {

        saveLive.postValue(
            NetworkResult(
                NetworkState.LOADING, null, null, null
            )
        )
        CoroutineScope(Dispatchers.IO).launch {

            updateAppointmentTimeLoad(saveLive, this@AppointmentViewModel, updatedAppointment, originalAppointment, editTreatment!!)
        }
    }

    /**
     * Books a new appointment from the drawer; the result goes to bookingLive, which the drawer
     * shows as "booked" and which reloads the calendar.
     */
    fun createAppointment(appointment: Appointment, referringCustomer: Customer?, editCampaign: TrackCampaign?, editTreatment: AppointmentTreatment) {

        bookingLive.postValue(
            NetworkResult(
                NetworkState.LOADING, null, null, null
            )
        )
        CoroutineScope(Dispatchers.IO).launch {

            loadCreateAppointment(bookingLive, this@AppointmentViewModel, appointment, roomView, referringCustomer, editCampaign != null, editCampaign, editTreatment)
        }
    }

    /**
     * Cancels the appointment with the reason chosen (null when none is picked) and the fee waived
     * or not; the result goes to cancellationResult.
     */
    fun cancelAppointment(appointmentId: Long, reason: CancellationPolicy.Item?, waiveFee: Boolean) {

        cancellationResult.postValue(
            NetworkResult(
                NetworkState.LOADING, null, null, null
            )
        )
        CoroutineScope(Dispatchers.IO).launch {

            loadCancelAppointment(cancellationResult, this@AppointmentViewModel, appointmentId, reason, waiveFee)
        }
    }

    /**
     * Saves the note of the appointment; the result goes to saveLive like any other update.
     */
    fun updateAppointmentNotes(updatedAppointment: Appointment, originalAppointment: Appointment) {

        saveLive.postValue(
            NetworkResult(
                NetworkState.LOADING, null, null, null
            )
        )
        CoroutineScope(Dispatchers.IO).launch {

            updateAppointmentNotesLoad(saveLive, this@AppointmentViewModel, updatedAppointment, originalAppointment)
        }
    }
}
