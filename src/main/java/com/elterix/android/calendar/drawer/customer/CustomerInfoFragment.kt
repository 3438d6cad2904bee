/*
 * Shows the appointment's customer (or second customer) with contact details and note summaries,
 * and sends the user to customer search when no customer is attached. onViewCreated binds the
 * views, reads permissions from the current user and the appointment state from the shared
 * appointmentViewModel, then wires the header and name bar actions. Notes load on an IO coroutine
 * that posts LOADING, then LOADED or FAILED, into CustomerRepositoryViewModel.events. The observer
 * registered earlier fills the four note views only on LOADED, so it must be in place before the
 * load starts, and appointmentViewModel must already hold an appointment shape.
 */
package com.elterix.android.calendar.drawer.customer

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.User
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.calendar.CalendarBaseFragment
import com.elterix.android.calendar.Shapes.AppointmentShape
import com.elterix.android.calendar.drawer.appointment.ActionClickListener
import com.elterix.android.calendar.drawer.customer.search.CalendarCustomerSearchHolderFragment.CustomerSearchType
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import com.elterix.android.views.BookerBarView
import com.elterix.bookerandroid.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import resource.Resource

class CustomerInfoFragment : CalendarBaseFragment() {

    lateinit var headerBar: BookerBarView
    lateinit var nameBar: BookerBarView
    lateinit var appointment: AppointmentShape
    lateinit var progressNotesView: TextView
    lateinit var notesView: TextView
    lateinit var allergiesView: TextView
    lateinit var medicationsView: TextView
    lateinit var emailView: TextView
    lateinit var phoneView: TextView
    lateinit var contactLayout: View
    lateinit var notesLayout: View

    private lateinit var viewModel: CustomerRepositoryViewModel
    /**
     * Null when the appointment has no customer on the side being edited; the fragment then
     * navigates to search instead of filling the view.
     */
    @JvmField var customer: Customer? = null
    /**
     * Copied from appointmentViewModel.editingCustomer2 each time the view is created and decides
     * which customer slot is read.
     */
    var isCustomer2: Boolean = false
    /**
     * All three flags default to true; canSeeDetails and canViewNotes are overwritten from the
     * current user when there is one, and canUpdateCustomer only when editing the first customer.
     */
    var canSeeDetails: Boolean = true
    var canViewNotes: Boolean = true
    var canUpdateCustomer: Boolean = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setDefaultBackNavigation()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With a null root, the layout's root layout parameters are not resolved against the
        // container; the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.calendar_appointment_customerinfo, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the notes state is not shared with other screens.
        viewModel = ViewModelProvider(this).get(CustomerRepositoryViewModel::class.java)
        // init local vars

        progressNotesView = view.findViewById(R.id.customerProgressNotes)
        notesView = view.findViewById(R.id.customerNotes)
        allergiesView = view.findViewById(R.id.customerAllergies)
        medicationsView = view.findViewById(R.id.customerMedications)
        contactLayout = view.findViewById(R.id.customerContactLayout)
        notesLayout = view.findViewById(R.id.customerNotesLayout)
        emailView = view.findViewById(R.id.customerEmail)
        phoneView = view.findViewById(R.id.customerPhone)
        // With no current user, the permission flags keep their true defaults.
        User.getCurrentUser()?.let { user ->
            canSeeDetails = user.canSeeCustomerDetails()
            canViewNotes = user.canViewNote()
        }
        headerBar = view.findViewById(R.id.booker_header)
        nameBar = view.findViewById(R.id.calendar_appointment_customerinfo_name)

        // init viewModel listener
        viewModel.events.observe(
            viewLifecycleOwner, { event ->
                when (event.status) {
                    // Loading and failure leave the note views with their layout text and without
                    // click listeners.
                    NetworkState.LOADING -> {}
                    NetworkState.FAILED -> {}
                    NetworkState.LOADED -> {
                        // Only the first progress note and the first customer note are shown; a
                        // null result or an empty list yields an empty string.
                        progressNotesView.text = event.data?.progressNotes?.firstOrNull()?.text ?: ""
                        notesView.text = event.data?.customerNotes?.firstOrNull()?.text ?: ""
                        medicationsView.text = event.data?.medications?.text ?: ""
                        allergiesView.text = event.data?.allergies?.text ?: ""
                        // A tap on a note kind opens its list (progress notes, notes) or its editor
                        // (medications, allergies).
                        val noteClick = ActionClickListener(1, this, event.data)
                        progressNotesView.setOnClickListener(noteClick)
                        notesView.setOnClickListener(noteClick)
                        medicationsView.setOnClickListener(noteClick)
                        allergiesView.setOnClickListener(noteClick)
                    }
                }
            }
        )

        // init parent data
        appointmentViewModel.apply {
            this@CustomerInfoFragment.isCustomer2 = this.editingCustomer2
            // Throws if the parent has not set an appointment shape before this view is created.
            this@CustomerInfoFragment.appointment = this.appointmentShape!!
        }

        // A statusID of 5 blocks the header action further down, whatever the permissions.
        val appointmentCheckedOut = appointment.appointment.statusID == 5
        if (isCustomer2) {
            customer = appointment.customer2Updatable
        } else {
            customer = appointment.customerUpdatable
            // For the second customer this is not read, and canUpdateCustomer keeps its current
            // value, which is true on a fresh fragment.
            canUpdateCustomer = appointmentViewModel.canUpdateCustomer
        }
        if (!canUpdateCustomer) {
            headerBar.setRightTextEnabled(false)
            headerBar.setRightTextColor(resources.getColor(R.color.booker_light_gray))
        }
        customer?.let {
            nameBar.setLeftText(it.fullName)
        } ?: run {
            nameBar.setLeftText("")
        }

        nameBar.setRightTextClick(CustomerInfoClickListener(this, 0))

        // The header action is attached only if the status is not 5 and the current user may
        // create appointments; otherwise it is just greyed. With no current user, the check counts
        // as not allowed.
        if (!appointmentCheckedOut && User.getCurrentUser()?.isAllowCreateAppointment == true) {
            headerBar.setRightTextClick(CustomerInfoClickListener(this, 1))
        } else {
            headerBar.setRightTextColor(resources.getColor(R.color.booker_light_gray))
        }
        // if customer is null - try to search it
        if (customer == null) {
            if (isCustomer2)
                findNavController().navigate(
                    CustomerInfoToSearchDirections(
                        CustomerSearchType.CUSTOMER2
                    )
                )
            else
                findNavController().navigate(
                    CustomerInfoToSearchDirections(
                        CustomerSearchType.CUSTOMER
                    )
                )
        } else {
            // Without detail permission, the contact layout keeps its layout visibility and no
            // email or phone listener is set.
            if (canSeeDetails) {
                contactLayout.visibility = View.VISIBLE
                emailView.setOnClickListener(CustomerInfoClickListener(this, 2))
                phoneView.setOnClickListener(CustomerInfoClickListener(this, 3))
                customer?.email?.let {
                    // A blank or whitespace-only value leaves the layout's text in place; for
                    // example, an email of " " is not shown.
                    if (!it.trim().isEmpty()) {
                        emailView.text = it
                    }
                }
                customer?.preferredPhone?.let {
                    if (!it.trim().isEmpty()) {
                        phoneView.text = it
                    }
                }
            }
            if (canViewNotes) {
                // load the customer's notes in the background and publish the state to the view model
                val customerId = customer!!.id
                val model = viewModel
                val events = model.events
                val scope = CoroutineScope(Dispatchers.IO)
                // LOADING is queued through postValue before the coroutine starts, so the observer
                // receives it ahead of the result.
                events.postValue(Resource(NetworkState.LOADING, null, null, null))
                scope.launch {
                    try {
                        val result = model.repository.getCustomerNotes(customerId)
                        // A failed BookerResult is thrown as a Throwable wrapping
                        // VolleyErrorExtended, so it takes the same FAILED path as exceptions from
                        // the call; with a cause-only constructor, its message is the cause's
                        // toString().
                        if (result is BookerResult && !result.isSuccess) {
                            throw Throwable(
                                VolleyErrorExtended(
                                    result.errorCode,
                                    result.errorMessage,
                                    result.argumentErrors
                                )
                            )
                        }
                        // Any result that is not a BookerResult, or a successful one, is published
                        // as LOADED.
                        events.postValue(Resource(NetworkState.LOADED, result, null, null))
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        events.postValue(Resource(NetworkState.FAILED, null, e.message, e))
                    }
                }
            }
        }
    }
}
