/*
 * Lets the user pick or create a customer, then loads that customer's full record in the
 * background and publishes the loading, loaded or failed state through the view model's customers
 * LiveData. Both the search result path and the new-customer dialog end in onCustomerSelected. The
 * LiveData is observed for the view's lifetime. The fragment also swaps the template header for a
 * toolbar that has back navigation.
 */
package com.elterix.android.calendar.drawer.customer.search

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.NewCustomer.CustomerCallback
import com.elterix.android.NewCustomer.NewCustomerSimpleDialogFragment
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.calendar.drawer.clientForms.formsList.ClientFormsResultObserver
import com.elterix.android.customer.search.CustomersSearchBaseFragment
import com.elterix.bookerandroid.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.NetworkResult
import app.util.AppUtils

class CalendarCustomerSearchFragment : CustomersSearchBaseFragment() {
    var customerSelectedListener: ((Customer) -> Unit)? = null
    /**
     * Lazy, so the ViewModel is first fetched on use and scoped to this fragment, and both
     * onCustomerSelected and onViewCreated share the same instance and LiveData.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(this)[CustomerSearchViewModel::class.java]
    }
    private val searchBarVisible = true

    override fun createNewCustomer() {
        synchronized(this) {
            val newCustomerDialog = NewCustomerSimpleDialogFragment()
            // A customer created in the dialog goes through the same load-and-publish path as one
            // picked from the search list.
            newCustomerDialog.callback = CustomerCallback {
                onCustomerSelected(it)
            }
            newCustomerDialog.show(parentFragmentManager, "NewCustomerSimpleDialogFragment")
        }
    }

    override fun onCustomerSelected(customer: Customer) {
        val viewModel = viewModelLazy.value
        // Only the id is used, so the published result is the repository's copy, not the passed-in
        // object.
        val id = customer.id
        val liveData = viewModel.customers
        val scope = CoroutineScope(Dispatchers.IO)
        // LOADING is posted before the coroutine starts, so the observer sees the loading state
        // before LOADED or FAILED arrives.
        liveData.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        // Loads the full customer in the background and publishes the result state
        scope.launch {
            try {
                val result = viewModel.repository.getCustomer(id)
                // Turning an unsuccessful BookerResult into a thrown error sends it through the
                // same catch as network errors. Both then publish FAILED with the message and the
                // throwable, and no result.
                if (result is BookerResult && !result.isSuccess) {
                    throw VolleyErrorExtended(result.errorCode, result.errorMessage, result.argumentErrors)
                }
                // postValue is needed here because this block runs on an IO thread, not the main
                // thread.
                liveData.postValue(NetworkResult(NetworkState.LOADED, result, null, null))
            } catch (e: Throwable) {
                e.printStackTrace()
                liveData.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
            }
        }
        (context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(0, 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The template header is removed before the toolbar header is inserted at index 0, so only
        // one header shows and it sits at the top of the container.
        binding.container.removeView(binding.headerBinding.root)
        setCartSearchHeaderTitleVisibility(View.GONE)

        // Custom modified header with the back btn, to replace the header of the template
        val headerBinding = layoutInflater.inflate(R.layout.title_toolbar_blue, binding.container, false)
        binding.container.addView(headerBinding, 0)
        val toolbar = headerBinding.findViewById<Toolbar>(R.id.toolbar)
        // Wires the toolbar's up button to the hosting activity.
        AppUtils.setNavigateUpListener(toolbar, requireActivity())
        headerBinding.findViewById<TextView>(R.id.toolbar_title).setText(R.string.drawer_button_customers)

        // Bound to viewLifecycleOwner, so loaded customers stop reaching the listener once the
        // view is destroyed.
        // The observer hands a loaded customer to customerSelectedListener.
        viewModelLazy.value.customers.observe(viewLifecycleOwner, ClientFormsResultObserver(this, "CustomerSearch", this, 2))

        // Hide in case we don't need a search bar
        if (!searchBarVisible) {
            binding.searchBar.visibility = View.GONE
        }
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
