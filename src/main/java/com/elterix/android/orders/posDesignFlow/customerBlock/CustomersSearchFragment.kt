/*
 * Lets the user pick a customer for the current POS order, or go on to create a new one, and
 * returns once the customer is attached. Picking a customer hands it to CustomersViewModel, which
 * posts LOADING and then LOADED or FAILED. This fragment observes that status to show or hide a
 * progress dialog tagged "CustomersFragment", and it navigates up on LOADED. The toolbar title
 * follows the order held by the POSViewModel shared across the orders navigation graph.
 */
package com.elterix.android.orders.posDesignFlow.customerBlock

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Customer
import com.elterix.android.customer.search.CustomersSearchBaseFragment
import com.elterix.android.orders.ProgressDialogFragment
import com.elterix.android.orders.posDesignFlow.POSViewModel
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import com.elterix.bookerandroid.R
import app.util.FieldUtils
import org.koin.android.ext.android.getKoinScope

class CustomersSearchFragment : CustomersSearchBaseFragment() {

    /**
     * Scoped to the orders_navigation graph, so the other screens in that graph share this
     * instance; its order drives the toolbar title.
     */
    private val posViewModel by navGraphViewModels<POSViewModel>(R.id.orders_navigation)

    /**
     * Built lazily with a hand-written factory because CustomersViewModel takes a BookerRepository
     * argument, which comes from the Koin scope; the result is scoped to this fragment.
     */
    private val customersViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                return CustomersViewModel(getKoinScope().get()) as T
            }
        }).get(CustomersViewModel::class.java)
    }

    override fun createNewCustomer() {
        findNavController().navigate(CustomersSearchFragmentDirections.actionCustomersFragmentToEditCustomersFragment())
    }

    /**
     * Only starts the add request; leaving the screen happens later, when the status observer sees
     * LOADED.
     */
    override fun onCustomerSelected(customer: Customer) {
        customersViewModel.addCustomer(customer)
        FieldUtils.hideKeyboard(activity, view)
    }

    companion object {
        /**
         * Routes the toolbar arrow through the activity's back press, so it gets the same back
         * handling as the system button.
         */
        fun navigateBackFromToolbar(fragment: CustomersSearchFragment, view: View) {
            fragment.requireActivity().onBackPressed()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setDefaultBackNavigation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_back))
            setNavigationOnClickListener { navigateBackFromToolbar(this@CustomersSearchFragment, it) }
        }
        posViewModel.order.observe(viewLifecycleOwner) { order ->
            binding.toolbarLayout.title.text = getString(R.string.order_number_title, "" + order?.id)
        }
        customersViewModel.addCustomerNetworkStatus.observe(viewLifecycleOwner) { networkState ->
            when (networkState) {
                NetworkState.LOADING -> ProgressDialogFragment.showDialog(
                    requireActivity().supportFragmentManager,
                    "CustomersFragment"
                )
                NetworkState.LOADED -> {
                    findNavController().navigateUp()
                    ProgressDialogFragment.hide("CustomersFragment")
                }
                else -> ProgressDialogFragment.hide("CustomersFragment")
            }
        }
    }

}
