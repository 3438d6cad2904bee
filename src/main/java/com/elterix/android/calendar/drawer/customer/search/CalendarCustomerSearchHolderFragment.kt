/*
 * Hosts the customer search screen inside this fragment's container and decides where a chosen
 * customer goes. The decision uses the searchType navigation argument and the appointment held by
 * the calendar view model. After a choice, the appointment is marked edited and navigation returns
 * to the appointment details screen. Nothing happens if there is no appointment shape.
 */
package com.elterix.android.calendar.drawer.customer.search

import analytics.Analytics
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.elterix.android.calendar.CalendarBaseFragment
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import com.elterix.bookerandroid.R

/**
 * This fragment acts as a holder for the search template and applies the
 * selected customer to the appointment being edited.
 */
class CalendarCustomerSearchHolderFragment: CalendarBaseFragment() {
    /**
     * Provides searchType, which selects the branch in the selection listener.
     */
    private val navArgsDelegate by navArgs<CalendarCustomerSearchHolderFragmentArgs>()

    /**
     * Each value names the target the selected customer is written to: the first customer, the
     * second customer, or the attribution customer.
     */
    enum class CustomerSearchType {
        CUSTOMER,
        CUSTOMER2,
        ATTRIBUTION
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setDefaultBackNavigation()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return layoutInflater.inflate(R.layout.fragment_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener is set before the child fragment is committed, so it is in place before any
        // selection can occur.
        val fragment = CalendarCustomerSearchFragment().apply {
            customerSelectedListener = { customer ->
                val viewModel = this@CalendarCustomerSearchHolderFragment.appointmentViewModel
                val appointment = viewModel.appointmentShape
                appointment?.let {
                    when (navArgsDelegate.searchType) {
                        CustomerSearchType.CUSTOMER -> {
                            // Tag "Field:Customer" - if the customer changed
                            if ((appointment.customer != null) && (appointment.customer!!.id != customer.id)) {
                                // Ensures Analytics.instance exists before the field change is
                                // logged.
                                if (Analytics.instance == null) {
                                    Analytics.instance = Analytics()
                                }
                                viewModel.logFieldChange(hashMapOf("Field" to "Customer"))
                            }

                            appointment.setEditedCustomer(customer)
                        }

                        CustomerSearchType.CUSTOMER2 -> {
                            // Tag "Field:Customer2" - if the customer2 changed
                            if ((appointment.customer2 != null) && (appointment.customer2!!.id != customer.id)) {
                                if (Analytics.instance == null) {
                                    Analytics.instance = Analytics()
                                }
                                viewModel.logFieldChange(hashMapOf("Field" to "Customer2"))
                            }

                            appointment.setEditedCustomer2(customer)
                        }

                        // Attribution is stored on the view model rather than the appointment and
                        // is never logged as a field change.
                        CustomerSearchType.ATTRIBUTION -> viewModel.attributionCustomer = customer
                    }
                    // This runs for all three search types.
                    appointment.setEdited()

                    // Popping with inclusive false keeps appointmentDetailsFragment on the stack
                    // as the visible destination, discarding the search screens above it.
                    this@CalendarCustomerSearchHolderFragment.findNavController().popBackStack(R.id.appointmentDetailsFragment, false)
                }

                Unit
            }
        }
        // The search fragment is placed in R.id.fragment_container, the only view this holder
        // inflates.
        childFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
    }
}
