/*
 * Shows a customer's past visits as a vertical list of order cards and lets the user copy an item
 * from any past order onto the current appointment's order. onViewCreated starts the customer and
 * appointment loads on the view model, then observes appointmentsState for the view's lifetime.
 * displayAppointments builds one card per Visit inside binding.containerLayout, and each item
 * row's callback opens a confirm dialog that routes the item to a view model add method. The
 * binding exists only between onCreateView and onDestroyView. The view model is built lazily
 * through TravelSheetViewModelFactory on the first getViewModel call.
 */
package com.elterix.android.calendar.drawer.travelSheet

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.bookerobject.Currency
import com.elterix.android.calendar.ActionClickListener
import com.elterix.android.calendar.CalendarBaseFragment
import com.elterix.android.calendar.drawer.clientForms.formsList.ClientFormsResultObserver
import com.elterix.android.orders.posDesignFlow.closedOrder.orderItemsList
import com.elterix.android.orders.posDesignFlow.payment.showAlertDialog
import com.elterix.android.orders.posDesignFlow.payment.totalPaidAmount
import com.elterix.bookerandroid.R
import databinding.ListContainerBindingBase

class TravelSheetFragment : CalendarBaseFragment() {
    /**
     * Holds the view binding while the view exists and is null otherwise; displayAppointments
     * dereferences it with !!, so it may only run while the view is alive.
     */
    var binding: ListContainerBindingBase? = null

    companion object {
        @SuppressLint("SetTextI18n")
        fun displayAppointments(fragment: TravelSheetFragment, visitResults: List<Visit>) {
            visitResults.forEach { visit ->
                // Set up the appointment order
                val item =
                    fragment.layoutInflater.inflate(
                        R.layout.travel_sheet_order,
                        fragment.binding!!.containerLayout,
                        false,
                    ) as ViewGroup

                item.findViewById<TextView>(R.id.orderTotal).text = visit.order.finalTotal.toString()
                item.findViewById<TextView>(R.id.orderTotalPaid).text = visit.order.totalPaidAmount().toString()
                item.findViewById<TextView>(R.id.ordersHeader).text =
                    visit.appointment.startTime?.toString("EEEE, MMMM d, yyyy")

                val tipGroup = item.findViewById<Group>(R.id.tipGroup)
                for (orderItem in visit.order.items) {
                    // Each order item is drawn into this card's appointment_order container, and
                    // the lambda is the callback for that row.
                    fragment.orderItemsList(
                        visit.order,
                        orderItem,
                        item.findViewById<View>(R.id.appointment_order) as ViewGroup,
                        // Offers to add the item onto this appointment's order
                        { block ->

                            if (fragment.getViewModel().orderId != null) {
                                // The offer is only made when the current appointment has an order
                                // id; a detached fragment has no context, so the tap is then
                                // ignored.
                                val context = fragment.context
                                if (context != null) {
                                    context.showAlertDialog(
                                        message = fragment.getString(
                                            R.string.add_item_to_order_appointment,
                                            if (block.type.id == 2) {
                                                block.displayName
                                            } else {
                                                block.billableItem.name
                                            },
                                        ),
                                        title = fragment.getString(R.string.add_to_order),
                                        positiveButton = fragment.getString(R.string.Global_Yes),
                                        negativeButton = fragment.getString(R.string.Global_No),
                                        cancelable = false,
                                        positiveListener = { dialog, _ ->
                                            when (block.type.id) {
                                                2 -> {
                                                    fragment.getViewModel().addProductToOrder(block)
                                                    dialog!!.dismiss()
                                                }

                                                1, 5 -> {
                                                    fragment.getViewModel().addServiceToOrder(
                                                        block,
                                                    )
                                                    dialog!!.dismiss()
                                                }

                                                6 -> {
                                                    fragment.getViewModel().addSeriesToOrder(block)
                                                    dialog!!.dismiss()
                                                }
                                            }
                                            dialog!!.dismiss()
                                        },
                                        negativeListener = { dialog, _ ->
                                            dialog!!.dismiss()
                                        },
                                    )
                                }
                            }
                        },
                    )
                }

                // Tip row is only shown when the order has a positive tip
                if (visit.order.hasTip && visit.order.payment.tipAmount.amount?.toDouble()!! > 0) {
                    tipGroup.visibility = View.VISIBLE
                    item.findViewById<TextView>(R.id.orderTotalTip).text =
                        Currency(visit.order.payment.tipAmount.amount!!).toString()
                } else {
                    tipGroup.visibility = View.GONE
                }
                // The whole Visit is handed to the click listener, so a tap on the order id acts
                // on this card's appointment and order.
                item.findViewById<TextView>(R.id.orderId).setOnClickListener(
                    ActionClickListener(visit, 9),
                )

                item.findViewById<TextView>(R.id.orderId).text = "#${visit.order.id}"

                // Cards are appended in list order, so the first visit in the list appears at the
                // top.
                fragment.binding!!.containerLayout.addView(item)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.travel_sheet_fragment, container, false)

        return binding!!.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loads start only when there is an appointment shape with a customer and
        // loadCustomerDetails is set; otherwise no request is made, but the observer below is
        // still registered.
        val booking = appointmentViewModel.appointmentShape
        if (booking != null) {
            val customerUpdatable = booking.customerUpdatable
            if (customerUpdatable != null &&
                appointmentViewModel.loadCustomerDetails
            ) {
                val viewModel = getViewModel()
                viewModel.getCustomer(customerUpdatable.customerID)
                viewModel.getCustomerAppointments(customerUpdatable.customerID)
            }
        }

        // Tying the observer to viewLifecycleOwner stops callbacks after onDestroyView nulls the
        // binding, and a recreated view receives the latest stored result again.
        getViewModel().appointmentsState.observe(
            viewLifecycleOwner,
            ClientFormsResultObserver(this, "TravelSheet", this, 4),
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * ViewModelProvider keeps one instance per fragment across configuration changes, so the
     * factory runs, and reads the appointment's orderID, only when no instance exists yet; a later
     * change to the appointment does not update orderId.
     */
    private val viewModel: Lazy<TravelSheetViewModel> =
        lazy {
            ViewModelProvider(this, TravelSheetViewModelFactory(this)).get(TravelSheetViewModel::class.java)
        }

    fun getViewModel(): TravelSheetViewModel {
        return viewModel.value
    }
}
