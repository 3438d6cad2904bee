/*
 * One paged tab of the order lists. The tab's kind is kept both in a field and in the arguments,
 * so a fragment the system rebuilds finds it again. It builds a view model for that kind and feeds
 * the paged list into an adapter kept for the fragment's life. The empty text and spinner follow
 * the list and the first load. The parent's filter is forwarded to the view model, and a tapped
 * row goes to the parent through ManageOrdersListener.onOrderSelected.
 */
package com.elterix.android.orders.posDesignFlow.manageOrders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.bookerandroid.R
import network.NetworkResult
import org.koin.android.ext.android.get

/**
 * One tab of the order lists: a paged list of closed, voided or saved orders with the search text
 * of the parent screen.
 */
class ManageOrdersPageFragment : Fragment() {

    /** The views of manage_orders_page_fragment. */
    class Binding(val root: View) {
        val loadingIndicator: ProgressBar = root.findViewById(R.id.manage_orders_page_loading)
        val emptyStateView: TextView = root.findViewById(R.id.manage_orders_page_empty)
        val recyclerView: RecyclerView = root.findViewById(R.id.manage_orders_page_list)
    }

    /**
     * Null on a fragment the system rebuilt until onViewCreated reads it back from the arguments.
     */
    private var orderType: ManageOrdersPage? = null
    private var _binding: Binding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    val binding: Binding get() = _binding!!
    var manageOrdersPageViewModel: ManageOrdersPageViewModel? = null
    /**
     * Made once per fragment and kept across views, so emptyStateObserver is registered and
     * unregistered with each view.
     */
    val recyclerAdapter = ManageOrdersListAdapter()

    fun setOrderType(page: ManageOrdersPage) {
        orderType = page
        // The enum's name is stored so that valueOf can turn it back into the same constant.
        arguments = Bundle().apply { putString(ORDER_TYPE, page.name) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = Binding(inflater.inflate(R.layout.manage_orders_page_fragment, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (orderType == null) {
            // valueOf throws on a name that is not a constant, and a missing argument leaves the
            // kind null.
            orderType = arguments?.getString(ORDER_TYPE)?.let { ManageOrdersPage.valueOf(it) }
        }
        val page = orderType
        // The factory only runs when this fragment has no view model yet, so later views get the
        // one built with the first page kind.
        manageOrdersPageViewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = ManageOrdersPageViewModel(page) as T
        }).get(ManageOrdersPageViewModel::class.java)

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = recyclerAdapter
        // Pages arrive after the list is handed over: the empty text follows the rows shown.
        recyclerAdapter.registerAdapterDataObserver(emptyStateObserver)
        recyclerAdapter.setOrderSelectedListener(object : ManageOrdersListAdapter.OrderSelectedListener {
            // A tap passes only the order's id to the parent.
            override fun onOrderSelected(order: Order) {
                (parentFragment as ManageOrdersListener?)?.onOrderSelected(order.id)
            }
        })

        val vm = manageOrdersPageViewModel!!
        // Each observer ends with the view and hands its value, with this fragment, to a companion
        // handler.
        vm.ordersLiveData.observe(viewLifecycleOwner, ManageOrdersPageObserver { onPagedListChanged(this, it as PagedList<*>) })
        vm.loadingState.observe(viewLifecycleOwner, ManageOrdersPageObserver { onOrdersResult(this, it as NetworkResult<*>?) })
        vm.initialLoadingState.observe(viewLifecycleOwner, ManageOrdersPageObserver { onOrderStatusResult(this, it as NetworkResult<*>?) })
        // The parent's search text reaches every tab through the shared view model.
        (parentFragment as ManageOrdersFragment?)?.viewModel?.filter?.observe(viewLifecycleOwner,
            ManageOrdersPageObserver { onSearchTextChanged(this, it as String?) })
    }

    private val emptyStateObserver = object : RecyclerView.AdapterDataObserver() {
        // Any change in the rows shown, including a page loaded later, runs the empty check again.
        override fun onChanged() = onRowsChanged()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onRowsChanged()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onRowsChanged()
    }

    private fun onRowsChanged() {
        // Views are touched only while the binding exists.
        recyclerAdapter.currentList?.let { if (_binding != null) updateEmptyState(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter outlives the view, and Android's Observable refuses a second registration of
        // the same observer, so each view unregisters what onViewCreated registered. Clearing the
        // adapter afterwards detaches the RecyclerView from it.
        recyclerAdapter.unregisterAdapterDataObserver(emptyStateObserver)
        binding.recyclerView.adapter = null
        _binding = null
    }

    fun updateEmptyState(pagedList: PagedList<*>) {
        // isEmpty is true only at size 0, and placeholders count toward the size.
        binding.emptyStateView.visibility = if (pagedList.isEmpty()) View.VISIBLE else View.GONE
    }

    companion object {
        private const val ORDER_TYPE = "orderType"

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun onPagedListChanged(fragment: ManageOrdersPageFragment, pagedList: PagedList<*>) {
            // The empty text is also set right away from the new list.
            fragment.recyclerAdapter.submitList(pagedList as PagedList<Order>)
            fragment.updateEmptyState(pagedList)
        }

        @JvmStatic
        fun onOrdersResult(fragment: ManageOrdersPageFragment, result: NetworkResult<*>?) {
            // The adapter receives the state of later page loads; null passes through.
            fragment.recyclerAdapter.setNetworkState(result?.state)
        }

        @JvmStatic
        fun onOrderStatusResult(fragment: ManageOrdersPageFragment, result: NetworkResult<*>?) {
            // This follows the first load. While loading, the spinner hides the empty text. On
            // LOADED, the empty text is computed again from the current list, if there is one.
            when (result?.state) {
                NetworkState.LOADING -> {
                    fragment.binding.loadingIndicator.visibility = View.VISIBLE
                    fragment.binding.emptyStateView.visibility = View.GONE
                }
                NetworkState.LOADED -> {
                    fragment.binding.loadingIndicator.visibility = View.GONE
                    fragment.manageOrdersPageViewModel?.ordersLiveData?.value?.let { fragment.updateEmptyState(it) }
                }
                NetworkState.FAILED -> {
                    fragment.binding.loadingIndicator.visibility = View.GONE
                    Utils.showErrorToastMessage(fragment.requireActivity(),
                        result.message ?: fragment.getString(R.string.something_went_wrong))
                }
                else -> Unit
            }
        }

        @JvmStatic
        fun onSearchTextChanged(fragment: ManageOrdersPageFragment, searchText: String?) {
            // The text is forwarded as given, null included.
            fragment.manageOrdersPageViewModel?.updateSearchText(searchText)
        }
    }
}
