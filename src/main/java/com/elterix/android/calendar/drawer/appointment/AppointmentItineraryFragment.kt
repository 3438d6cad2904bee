/*
 * Shows the itinerary of an appointment, or of every appointment in its group, as a list under a
 * header of customer, group, duration and cost. onViewCreated binds the views and observes the
 * order and group results. It then marks the group result as loading, fetches the group on an IO
 * coroutine and calls updateHeader. updateHeader picks a customer spinner for group bookings or a
 * plain name for single ones, runs updateTotals, toggles the loading view on whether the group is
 * loaded, and filters the list to the selected customer. List data is read from the
 * fragment-scoped viewModel, while the selected shape comes from appointmentViewModel.
 */
package com.elterix.android.calendar.drawer.appointment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import android.widget.AdapterView
import androidx.lifecycle.ViewModelProvider
import network.NetworkResult
import com.elterix.android.api.NetworkState
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.Currency
import com.elterix.android.calendar.ActionClickListener
import com.elterix.android.calendar.CalendarBaseFragment
import com.elterix.android.calendar.getGroupAppointmentLoad
import com.elterix.android.calendar.Shapes.AppointmentShape
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import com.elterix.bookerandroid.R
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Instrumented
open class AppointmentItineraryFragment : CalendarBaseFragment() {
    var listView: ListView? = null
    var itineraryAdapter: AppointmentItineraryAdapter? = null
    var loadingView: View? = null
    var rootView: View? = null
    /**
     * Full name last passed to filterByCustomer; null means no customer filter.
     */
    var selectedCustomer:String? = null
    @JvmField var customerSpinner: Spinner? = null
    var customerText: TextView? = null
    var groupNumber: TextView? = null
    var groupLabel: TextView? = null
    /**
     * Reassigned by bindCostViews each time it runs, so it may refer to a different view after a
     * header refresh.
     */
    @JvmField var costText: TextView? = null
    var hoursText: TextView? = null
    var headerToggle: ImageView? = null
    /**
     * Shape selected in the calendar, read from appointmentViewModel; the header text, customer
     * filter and highlighted treatment are all derived from it.
     */
    @JvmField var selectedShape : AppointmentShape? = null
    var needsRefresh = true
    /**
     * Obtained through ViewModelProvider(this), so it is scoped to this fragment and is a separate
     * object from appointmentViewModel; appointments and group are read from it.
     */
    lateinit var viewModel: com.elterix.android.calendar.drawer.appointment.AppointmentViewModel
    override fun onAttach(context: Context) {
        super.onAttach(context)
        setDefaultBackNavigation()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.appointment_itinerary_page, container, false)
        return rootView
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Created before the views are bound, because bindCostViews and updateHeader read
        // isGroupBooking, which reads viewModel.group.
        viewModel = ViewModelProvider(this)[com.elterix.android.calendar.drawer.appointment.AppointmentViewModel::class.java]
        rootView?.let { root ->
            listView = root.findViewById(R.id.appointment_itinerary_list)
            headerToggle = root.findViewById(R.id.appointment_itinerary_header_toggle)
            customerSpinner = root.findViewById(R.id.appointment_itinerary_header_customerSpinner)
            customerText = root.findViewById(R.id.appointment_itinerary_header_customerText)
            groupLabel = root.findViewById(R.id.appointment_itinerary_header_group)
            groupNumber = root.findViewById(R.id.appointment_itinerary_header_groupnumber)
            // Binds costText and hoursText before the first updateHeader; while viewModel.group is
            // null, isGroupBooking falls back to the selected appointment's own flag.
            bindCostViews()
            itineraryAdapter = AppointmentItineraryAdapter(
                this@AppointmentItineraryFragment, listView)
            loadingView = root.findViewById(R.id.appointment_itinerary_loading)
            needsRefresh = true
            listView!!.setAdapter(itineraryAdapter)
            // Clicks on the header toggle are handled by ActionClickListener with code 2.
            headerToggle!!.setOnClickListener(ActionClickListener(this@AppointmentItineraryFragment, 2))
        }
        // Observe changes in the shared appointment view model.
        selectedShape = appointmentViewModel.appointmentShape
        appointmentViewModel.orderResult.observe(viewLifecycleOwner, AppointmentItineraryObserver(this, 0))
        // The shared observer class receives 0 for the order result and 1 for the group result.
        appointmentViewModel.groupAppointmentResult.observe(this.viewLifecycleOwner, AppointmentItineraryObserver(this, 1))
        val aViewModel = appointmentViewModel
        // selectedShape must already be set in appointmentViewModel, or the !! throws before any
        // loading starts.
        val apt: Appointment = selectedShape!!.appointment
        // Mark the group as loading, then fetch it in the background.
        val groupLiveData = aViewModel.groupAppointmentResult
        val scope = CoroutineScope(Dispatchers.IO)
        // Set on the main thread before the coroutine starts, so observers see LOADING before the
        // IO work begins.
        groupLiveData.value = NetworkResult(NetworkState.LOADING, null, null, null)
        scope.launch {
            aViewModel.getGroupAppointmentLoad(groupLiveData, apt)
        }
        // If viewModel.group is still null at this point, the header shows the loading view and
        // disables the spinner.
        updateHeader()
    }
    /**
     * Rebuilds the adapter's rows from viewModel.appointments, skipping null shapes. It keeps
     * shapes whose customer full name matches name ignoring case, or every non-null shape when
     * name is null, so names that differ only in letter case select the same rows. The name is
     * stored even when an early return leaves the list unchanged.
     */
    fun filterByCustomer(name: String?) {
        selectedCustomer = name
        if (itineraryAdapter == null) {
            return
        }
        if (viewModel.appointments == null) {
            return
        }

        if (viewModel.appointments!!.size <= 0) {
            return
        }
        val shapes = ArrayList<AppointmentShape>()
        for (shape in viewModel.appointments!!) {
            if (shape == null) {
                continue
            }
            if (name == null || (shape.customerUpdatable != null && shape.customerUpdatable!!.getFullName().equals(name, ignoreCase = true))) {
                shapes.add(shape)
            }
        }
        // The selection returns to the first row, so callers that want a specific treatment
        // highlighted call selectByTreatmentId afterwards.
        itineraryAdapter!!.shapes = shapes
        itineraryAdapter!!.selectedPosition = 0
        itineraryAdapter!!.notifyDataSetChanged()

        // The layout animation runs on the list view held by the adapter.
        val listView: ViewGroup? = itineraryAdapter!!.listView
        listView?.startLayoutAnimation()
    }
    /**
     * Uses the loaded group's flag when there is one; otherwise it falls back to the selected
     * appointment's own flag, and is false when neither exists.
     */
    val isGroupBooking: Boolean
        get() {
            if (viewModel.group != null) {
                return viewModel.group!!.isGroupAppointment
            }
            return if (selectedShape != null && selectedShape!!.appointment != null) {
                selectedShape!!.appointment.isGroupAppointment
            } else false
        }
    /**
     * Refreshes the header views, totals, loading state and list filter; it returns at once when
     * the view has not been created.
     */
    fun updateHeader() {
        if (rootView == null) {
            return
        }
        needsRefresh = true
        if (customerSpinner != null && customerText != null) {
            // Show the customer spinner only for group bookings.
            if (isGroupBooking) {
                customerSpinner!!.setVisibility(View.VISIBLE)
                customerText!!.setVisibility(View.GONE)
                /* Tracking the names of the people in the group, both to avoid duplicates and to
			create the new spinner. */
                val names = ArrayList<String>()
                // Collect distinct customer names from the group, comparing them
                // case-insensitively, so two shapes for the same customer give one spinner entry;
                // shapes without a customer are skipped.
                if (viewModel.appointments != null && viewModel.appointments!!.size > 0) {
                    for (shape in viewModel.appointments!!) {
                        if (shape == null || shape.customerUpdatable == null) {
                            continue
                        }

                        var shouldSkip = false
                        for (name in names) {
                            if (name != null && name.equals(shape!!.customerUpdatable!!.getFullName(), ignoreCase = true)) {
                                shouldSkip = true
                                break
                            }
                        }
                        if (shouldSkip) {
                            continue
                        }
                        names.add(shape.customerUpdatable!!.getFullName())
                    }
                } else if (selectedShape != null) {
                    // With no appointments loaded, only the selected shape's customer is listed;
                    // if that customer is null, the list stays empty.
                    if (selectedShape!!.customerUpdatable != null) {
                        names.add(selectedShape!!.customerUpdatable!!.getFullName())
                    }
                } else {
                    // "Guest" is used only when there is no selected shape at all.
                    names.add("Guest")
                }
                val adapter = AppointmentListAdapter(
                    this, activity, names)
                // Picking a name filters the list to that customer; when it is the selected
                // shape's customer, the selected treatment is highlighted again.
                customerSpinner!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        filterByCustomer(names[position])
                        // Filtering resets the selection to row 0, so restore the treatment highlight.
                        val shape = selectedShape
                        if (shape?.treatmentUpdateable != null && shape.customerUpdatable != null &&
                            names[position].equals(shape.customerUpdatable!!.getFullName(), ignoreCase = true)) {
                            itineraryAdapter?.selectByTreatmentId(shape.treatmentUpdateable!!.id)
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {
                    }
                }
                customerSpinner!!.setAdapter(adapter)
                if (selectedShape != null && selectedShape!!.customerUpdatable != null) {
                    // Selects the selected customer's row without animation; adapter.getPosition
                    // supplies that name's position.
                    customerSpinner!!.setSelection(adapter.getPosition(selectedShape!!.customerUpdatable!!.fullName), false)

                    // Highlight the selected treatment in the itinerary list.
                    if (selectedShape!!.treatmentUpdateable != null && itineraryAdapter != null) itineraryAdapter!!
                        .selectByTreatmentId(
                            selectedShape!!.treatmentUpdateable!!.id)
                }
            } else {
                customerSpinner!!.setVisibility(View.GONE)
                customerText!!.setVisibility(View.VISIBLE)
                if (selectedShape != null && selectedShape!!.customerUpdatable != null) {
                    customerText!!.setText(selectedShape!!.customerUpdatable!!.fullName)
                } else {
                    customerText!!.setText("Guest")
                }
            }
        }

        // updateTotals runs before the loading check and the filter below.
        updateTotals()
        // Show the loading view until the group has loaded.
        if (this.listView != null && loadingView != null && customerSpinner != null) if (viewModel
                .group == null) {
            // Until viewModel.group is set, the list is hidden and the spinner disabled, so no
            // customer can be picked against an incomplete list.
            listView!!.setVisibility(View.GONE)
            customerSpinner!!.setEnabled(false)
            loadingView!!.setVisibility(View.VISIBLE)
        } else {
            listView!!.setVisibility(View.VISIBLE)
            customerSpinner!!.setEnabled(true)
            loadingView!!.setVisibility(View.GONE)
        }
        // Initialize the listView with the appropriate customer filter and treatment selection.
        if (selectedShape != null && selectedShape!!.customerUpdatable != null) filterByCustomer(
            selectedShape!!.customerUpdatable!!.getFullName()) else filterByCustomer(null)
        // Highlighted after filtering, because filterByCustomer resets the selection to row 0.
        if (selectedShape != null && selectedShape!!.treatmentUpdateable != null) itineraryAdapter!!
            .selectByTreatmentId(selectedShape!!.treatmentUpdateable!!.id)
    }
    /**
     * Sums treatment durations over viewModel.appointments, fills the group views and the duration
     * text, and reloads the first appointment's order. With no appointments, it shows zero hours
     * and a zero amount and returns early.
     */
    fun updateTotals() {
        if (costText == null || hoursText == null) {
            return
        }
        if (viewModel.appointments == null || viewModel.appointments!!.size <= 0) {
            hoursText!!.setText("0hr 0m")
            OrderPriceHelpers.setCurrencyText(0.0, costText!!)
            return
        }
        // Shapes without a treatment, and treatments without a duration, add nothing to the total.
        var totalExtraMinutes = 0
        for (shape in viewModel.appointments!!) {
            if (shape == null || shape.treatmentUpdateable == null) {
                continue
            }
            if (shape.treatmentUpdateable!!.duration != null) {
                totalExtraMinutes = (shape.treatmentUpdateable!!.duration!!.standardMinutes + totalExtraMinutes).toInt()
            }
            if (shape.treatmentUpdateable!!.tagPrice != null) {
                val price = shape.treatmentUpdateable!!
                    .tagPrice!!.amount
            }
        }
        // Splits the minute total into hours and a remainder: 150 minutes leaves 30 after two
        // passes and is shown as "2hr 30m" for a single booking.
        var totalHours = 0
        while (totalExtraMinutes >= 60) {
            totalExtraMinutes -= 60 // Remove 60 minutes because we've used it to create an hour.
            totalHours++
        }
        // For group bookings, the group name is shown when present and the group's id name
        // otherwise; single bookings hide both views.
        if (groupLabel != null && groupNumber != null) if (isGroupBooking) {
            groupLabel!!.setVisibility(View.VISIBLE)
            groupNumber!!.setVisibility(View.VISIBLE)
            if (viewModel.group?.getName() != null) {
                groupLabel!!.setText("Group Name: ")
                groupNumber!!.setText(viewModel.group?.getName())
            } else {
                groupLabel!!.setText("Group ID: ")
                groupNumber!!.setText(viewModel.group?.getIDName())
            }
        } else {
            groupLabel!!.setVisibility(View.INVISIBLE)
            groupNumber!!.setVisibility(View.INVISIBLE)
            groupNumber!!.setText("Manage Guest")
        }
        // Rebinds costText and hoursText for the current booking type, which resets them to
        // placeholders before the duration is written.
        bindCostViews()
        // Show the total duration only for single bookings.
        if (!isGroupBooking) {
            hoursText!!.setText("$totalHours" + "hr " + totalExtraMinutes + "m")
        } else {
            hoursText!!.setVisibility(View.INVISIBLE)
        }
        // Reload the order of the first appointment.
        appointmentViewModel.loadOrder(viewModel.appointments!!.get(0)!!.getAppointment().orderID)
    }
    /**
     * Looks up costText and hoursText for the current booking type and writes placeholder text;
     * rootView must already be set or the !! throws.
     */
    fun bindCostViews(){
        // Every '0' in the text of a zero Currency becomes '-', giving a placeholder that keeps
        // the currency's own format.
        val costString = Currency(0.0).toString().replace("0", "-")

        if (!isGroupBooking) {
            costText = rootView!!.findViewById(R.id.appointment_itinerary_cost)
            hoursText = rootView!!.findViewById(R.id.appointment_itinerary_hours)
            costText!!.setText(costString)
            hoursText!!.setText("--:--")
        } else {
            costText = rootView!!.findViewById(R.id.appointment_itinerary_hours)
            hoursText = rootView!!.findViewById(R.id.appointment_itinerary_cost)
            costText!!.setText(costString)
        }
    }
}
