package com.elterix.android.calendar

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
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

    val featureAvailabilityLive = MutableLiveData<NetworkResult>()
    val employeeAvailabilityLive = MutableLiveData<NetworkResult>()
    val roomAvailabilityLive = MutableLiveData<NetworkResult>()
    val timeSlotsLive = MutableLiveData<NetworkResult>()
    val appointmentLive = MutableLiveData<NetworkResult>()
    val orderLive = MutableLiveData<NetworkResult>()
    val cancellationLive = MutableLiveData<NetworkResult>()
    val treatmentAddOnsLive = MutableLiveData<NetworkResult>()
    val appointmentSummaryLive = MediatorLiveData<NetworkResult>()
    val customerSearchLive = MediatorLiveData<NetworkResult>()
    val treatmentAvailabilityLive = MutableLiveData<NetworkResult>()
    val bookingLive = MutableLiveData<NetworkResult>()
    val trackCampaignsLive = MutableLiveData<NetworkResult>()
    val creditCardLive = MutableLiveData<NetworkResult>()
    val refundLive = MutableLiveData<NetworkResult>()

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
    val customerTipLive = MutableLiveData<NetworkResult>()
    val saveLive = MutableLiveData<NetworkResult>()
    val paymentLive = MutableLiveData<NetworkResult>()
    var isEditMode = false
    var isReschedule = false
    var isGuest = false
    var isCharged = false
    val attributionLive = MutableLiveData<NetworkResult>()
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
        paymentLive.i(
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

        treatmentAvailabilityLive.i(
            NetworkResult(
                NetworkState.LOADING, null, null, null
            )
        )
        CoroutineScope(Dispatchers.IO).launch {

            loadFindAppointmentTreatmentAvailability(treatmentAvailabilityLive, this@AppointmentViewModel, editTreatment)
        }
    }

    /**
     * When the cache is already filled, trackCampaignsLive receives nothing from this call, so
     * callers must read TrackCampaigns directly in that case.
     */
    fun loadTrackCampaigns() {

        // Campaigns are fetched only once; later calls reuse the cached list
        if (TrackCampaigns.getTrackingCampaigns() == null) {
            trackCampaignsLive.i(
                NetworkResult(
                    NetworkState.LOADING, null, null, null
                )
            )
            CoroutineScope(Dispatchers.IO).launch {

                loadTrackCampaigns(trackCampaignsLive, this@AppointmentViewModel)
            }
        }
    }

    fun getOrder(orderId: Long) {

        orderLive.i(
            NetworkResult(
                NetworkState.LOADING, null, null, null
            )
        )
        CoroutineScope(Dispatchers.IO).launch {

            loadOrder(orderLive, this@AppointmentViewModel, orderId)
        }
    }

    fun getTreatmentAddOns(treatmentId: Long) {

        treatmentAddOnsLive.i(
            NetworkResult(
                NetworkState.LOADING, null, null, null
            )
        )
        CoroutineScope(Dispatchers.IO).launch {

            loadTreatmentAddOns(treatmentAddOnsLive, this@AppointmentViewModel, treatmentId)
        }
    }

    fun setAttribution(appointmentId: Long, editTreatment: AppointmentTreatment, editCampaign: TrackCampaign) {

        // Unlike the other requests, this one uses viewModelScope and is cancelled when the view
        // model is cleared. No LOADING state is posted first.
        viewModelScope.launch {

            loadAttribution(appointmentId, this@AppointmentViewModel, editCampaign, editTreatment)
        }
    }

    fun updateCustomerTipPreference(customer: Customer) {

        customerTipLive.i(
            NetworkResult(
                NetworkState.LOADING, null, null, null
            )
        )
        // Same pattern as the other requests: LOADING first, then the loader on the IO dispatcher
        // in its own scope.
        CoroutineScope(Dispatchers.IO).launch {

            loadCustomerTipPreference(customerTipLive, this@AppointmentViewModel, customer)
        }
    }
}
