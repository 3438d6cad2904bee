package com.elterix.android.customer.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Customer
import com.elterix.bookerandroid.R
import databinding.CustomersSearchBinding
import network.NetworkResult

/**
 * The customer search screen shared by the customers page, the calendar, the order cart and the
 * pickers: a search field whose text (three letters or more) is sent to the server, the list of
 * matches, an empty row when nothing matches, and a new-customer button. Subclasses decide what a
 * picked customer and the new-customer button do.
 */
abstract class CustomersSearchBaseFragment : Fragment(), CustomerSelectListener {

    lateinit var binding: CustomersSearchBinding

    val customerSearchViewModel: CustomerSearchViewModel by lazy {
        ViewModelProvider(this)[CustomerSearchViewModel::class.java]
    }

    abstract fun createNewCustomer()

    abstract override fun onCustomerSelected(customer: Customer)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CustomersSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.customerList.layoutManager = LinearLayoutManager(requireContext())
        binding.customerList.adapter = CustomerSearchAdapter(null)
        binding.customerList.addOnScrollListener(CustomerSearchScrollListener(this))
        val headerListener = CustomerSearchHeaderListener(this)
        binding.searchBar.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                headerListener.onSearchTextChanged(s?.toString() ?: "")
            }
        })
        binding.newCustomerButton.setOnClickListener { createNewCustomer() }
        customerSearchViewModel.findCustomersPartialLiveData.observe(viewLifecycleOwner, Observer<Any?> {
            onSearchResult(this, it as NetworkResult<*>?)
        })
    }

    fun setToolbarTitle(title: String) {
        binding.toolbarLayout.title.text = title
    }

    fun setCartSearchHeaderTitleVisibility(visibility: Int) {
        binding.searchHeaderTitle.visibility = visibility
    }

    companion object {
        /**
         * LOADING shows the progress; LOADED shows the customers found, or the empty row when there
         * are none and a query was sent; FAILED shows the empty row with the error.
         */
        @JvmStatic
        fun onSearchResult(fragment: CustomersSearchBaseFragment, result: NetworkResult<*>?) {
            if (result == null || fragment.view == null) return
            val binding = fragment.binding
            when (result.state) {
                NetworkState.LOADING -> binding.progress.visibility = View.VISIBLE
                NetworkState.LOADED -> {
                    binding.progress.visibility = View.GONE
                    @Suppress("UNCHECKED_CAST")
                    val customers = result.data as List<Customer>?
                    val adapter = CustomerSearchAdapter(customers)
                    adapter.clickListener = fragment
                    binding.customerList.adapter = adapter
                    val query = binding.searchBar.text?.toString() ?: ""
                    if (customers.isNullOrEmpty() && query.length >= 3) {
                        binding.emptyView.setText(R.string.no_customers_found)
                        binding.emptyView.visibility = View.VISIBLE
                    } else {
                        binding.emptyView.visibility = View.GONE
                    }
                }
                NetworkState.FAILED -> {
                    binding.progress.visibility = View.GONE
                    binding.emptyView.text = result.message
                    binding.emptyView.visibility = View.VISIBLE
                }
            }
        }
    }
}
