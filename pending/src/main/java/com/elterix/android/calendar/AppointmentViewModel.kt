package com.elterix.android.calendar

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
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.ProductVariant
import com.elterix.android.bookerobject.Treatment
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
    val generalSettings: GeneralSettings = GeneralSettings.getLocationGeneralSettings()

    val featureAvailabilityLive = MutableLiveData<NetworkResult<Any?>>()
    val employeeAvailabilityLive = MutableLiveData<NetworkResult<Any?>>()
    val roomAvailabilityLive = MutableLiveData<NetworkResult<Any?>>()
    val timeSlotsLive = MutableLiveData<NetworkResult<Any?>>()
    val appointmentLive = MutableLiveData<NetworkResult<Any?>>()
    val orderResult = MutableLiveData<NetworkResult<Any?>>()
    val cancellationLive = MutableLiveData<NetworkResult<Any?>>()
    val treatmentAddOnsLive = MutableLiveData<NetworkResult<Any?>>()
    val appointmentSummaryLive = MediatorLiveData<NetworkResult<Any?>>()
    val customerSearchLive = MediatorLiveData<NetworkResult<Any?>>()
    val treatmentAvailabilityLive = MutableLiveData<NetworkResult<Any?>>()
    val bookingLive = MutableLiveData<NetworkResult<Any?>>()
    val trackCampaignsLive = MutableLiveData<NetworkResult<Any?>>()
    val creditCardLive = MutableLiveData<NetworkResult<Any?>>()
    val refundLive = MutableLiveData<NetworkResult<Any?>>()

    /**
     * Resolved from Koin during construction, so a BookerRepository definition must be registered
     * before this view model is created.
     */
    val repository: BookerRepository = get()

    var selectedTreatments: ArrayList<Any> = ArrayList()
    var selectedEmployeeSlot: EmployeeAvailabilitySlot? = null
    var selectedRoomSlot: RoomAvailabilitySlot? = null
    var selectedAddOns: ArrayList<Any> = ArrayList()
    var slotIndex: Int? = null
    var treatmentIndex: Int? = null
    var selectedSlot: AvailabilitySlot? = null
    var availableSlots: ArrayList<Any> = ArrayList()
    /**
     * Starts as true rather than null, unlike the other nullable flags.
     */
    var isAvailable: Boolean? = true
    /**
     * Each addAppointmentParams call appends, so the same map added twice appears twice.
     */
    val paramsHistory: ArrayList<HashMap<*, *>> = ArrayList()
    var appointmentShape: AppointmentShape? = null
    var customer: Customer? = null
    var timeSlotResult: AvailabilityTimeSlotResult? = null
    val customerTipLive = MutableLiveData<NetworkResult<Any?>>()
    val saveLive = MutableLiveData<NetworkResult<Any?>>()
    val paymentLive = MutableLiveData<NetworkResult<Any?>>()
    var isEditMode = false
    var isReschedule = false
    var isGuest = false
    var isCharged = false
    val attributionLive = MutableLiveData<NetworkResult<Any?>>()
    var trackCampaign: TrackCampaign? = null
    var trackSource: TrackSource? = null
    /**
     * Null here means no choice has been made yet, which is distinct from false.
     */
    var isWalkIn: Boolean? = null
    var pendingEmployeeSlot: EmployeeAvailabilitySlot? = null
    var appointment: Appointment? = null
    var locationDaySchedule: LocationDaySchedule? = null
    var isDepositRequired = false
    var isCancelable = false
    var payment: AppointmentTreatment.AppointmentPayment? = null
    var creditCard: CustomerCreditCard? = null
    var selectedCreditCard: CustomerCreditCard? = null
    var isTipEnabled = false
    var currency: Currency? = null
    var chargeFeeWhen: ChargeFeeWhen? = null
    var cancellationPolicyItem: CancellationPolicy.Item? = null
    var employeeIndex: Int? = null
    var roomIndex: Int? = null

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
    val waiverFormsLive = MutableLiveData<NetworkResult<Any?>>()
    /**
     * The group (itinerary) of the appointment.
     */
    val groupAppointmentResult = MutableLiveData<NetworkResult<Any?>>()
    /**
     * The deposit asked for the appointment and its order, shown on the hold / deposit page.
     */
    val appointmentPayment = MutableLiveData<Currency>()
    val appointmentOrder = MutableLiveData<Order>()
    /**
     * The add-ons offered for the selected treatment, set when they load.
     */
    var treatments: ArrayList<Treatment>? = null
    var products: ArrayList<ProductVariant>? = null
    /**
     * The campaign result of the last attribution change; null until one is made.
     */
    var trackingResult: TrackCampaign? = null
    /**
     * True when the appointment was opened from the room columns of the calendar.
     */
    var roomView = false
    /**
     * Shapes of the appointment changed while its drawer was open, put back on the grid when the
     * details page resumes.
     */
    var changedShapes: ArrayList<AppointmentShape>? = null
    /**
     * True while the opened appointment is being edited.
     */
    var editEnabled = false
    var travelSheetOpened = false
    /**
     * The staff member and service picked on the drawer's pages; with both set, a save moves the
     * appointment and keeps room extra time.
     */
    var selectedEmployeeId: Long? = null
    var selectedServiceId: Long? = null
    /**
     * Whether the recovery time of the appointment was edited on the date page; null when it was
     * not shown.
     */
    var isEditable: Boolean? = null
    var overrideRoomRecovery = false
    var pendingLink: AppointmentShape? = null
    var pendingPackage: AppointmentShape? = null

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
}
