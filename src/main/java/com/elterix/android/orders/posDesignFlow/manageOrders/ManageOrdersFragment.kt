/*
 * Lists orders and opens the one picked. Page fragments call onOrderSelected through
 * ManageOrdersListener, and the fragment-scoped view model loads that order and emits it as an
 * event. onSelectedOrder turns the event into progress, a toast, or navigation after handing the
 * order to the orders graph's POSViewModel. The search text reaches the pages through
 * viewModel.updateSearchText. listsShown makes a rebuilt view reload the lists instead of opening
 * the argument order again.
 */
package com.elterix.android.orders.posDesignFlow.manageOrders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import androidx.viewpager.widget.ViewPager
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.posDesignFlow.POSViewModel
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.bookerandroid.R
import com.google.android.material.tabs.TabLayout
import org.koin.android.ext.android.get
import common.Event

/**
 * The order lists: closed, voided and saved orders (ManageOrdersViewPagerAdapter), a search over
 * them, and a button that starts a new order. A picked order opens in the cart when it is open and
 * on the closed-order screen otherwise.
 */
class ManageOrdersFragment : Fragment(), ManageOrdersListener {

    /**
     * An orderId greater than 0 opens that order when the screen first appears.
     */
    private val args: ManageOrdersFragmentArgs by navArgs()
    /**
     * Shared by the orders graph, so the cart and the closed-order screen read the order set here.
     */
    private val posViewModel: POSViewModel by navGraphViewModels(R.id.orders_navigation)

    lateinit var viewModel: ManageOrdersViewModel
    private var searchText: EditText? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.manage_orders_fragment, container, false)
    }

    /**
     * Kept in the fragment, not the view, so it survives while the fragment waits on the back
     * stack and tells a rebuilt view from the first one.
     */
    private var listsShown = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The second factory argument is true only when there is no saved state. ViewModelProvider
        // returns the existing view model on later views, so the factory is used only the first
        // time.
        viewModel = ViewModelProvider(this, ManageOrdersViewModelFactory(get<BookerRepository>(), savedInstanceState == null))
            .get(ManageOrdersViewModel::class.java)
        // Tied to the view lifecycle, so the callback is removed with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, ManageOrdersBackPressedCallback())

        searchText = view.findViewById(R.id.manage_orders_search_text)
        view.findViewById<View>(R.id.manage_orders_back).setOnClickListener(ManageOrdersClickListener(this, 0))
        view.findViewById<View>(R.id.manage_orders_search_button).setOnClickListener(ManageOrdersClickListener(this, 1))
        view.findViewById<View>(R.id.manage_orders_new_order).setOnClickListener { createNewOrder() }

        // The view model is set before the pager, since the pages read this fragment's
        // viewModel.filter.
        val pager = view.findViewById<ViewPager>(R.id.manage_orders_pager)
        pager.adapter = ManageOrdersViewPagerAdapter(childFragmentManager, requireContext())
        // Keeps up to two pages on each side of the current one alive, so their lists are not
        // rebuilt on a tab switch.
        pager.offscreenPageLimit = 2
        view.findViewById<TabLayout>(R.id.manage_orders_tabs).setupWithViewPager(pager)

        viewModel.selectedOrder.observe(viewLifecycleOwner) { event -> onOrdersEvent(event) }
        // Back from an order: the lists load again (with the search text) and show its changes.
        if (listsShown) {
            viewModel.updateSearchText(searchText?.text?.toString() ?: "")
        }
        // Opened with an order (a closed order from an appointment): show it at once.
        if (!listsShown && savedInstanceState == null && args.orderId > 0L) {
            // For example, orderId 42 with no saved state loads order 42 once; a rebuilt view or
            // restored state skips this.
            onOrderSelected(args.orderId)
        }
        listsShown = true
    }

    fun onOrdersEvent(event: Event<network.NetworkResult<Order>>) {
        event.getContentIfNotHandled()?.let { onSelectedOrder(it) }
    }

    private fun onSelectedOrder(result: network.NetworkResult<Order>) {
        val progress = view?.findViewById<View>(R.id.manage_orders_progress)
        // The progress is looked up on each result, and view?. leaves it alone when there is no
        // view.
        progress?.visibility = if (result.state == NetworkState.LOADING) View.VISIBLE else View.GONE
        when (result.state) {
            NetworkState.LOADED -> {
                // A loaded result without data stops here, with the progress already hidden.
                val order = result.data ?: return
                posViewModel.setOrder(order)
                // For example, an order whose status id is Order.STATUS_OPEN goes toward the cart.
                // Any other id, or none, opens the closed-order screen.
                val status = order.status?.id?.toInt()
                if (status == Order.STATUS_OPEN || status == Order.STATUS_PARTIALLY_PAID) {
                    if (order.savedInProgress == true) {
                        // A saved order is opened again first, unless a payment holds it.
                        AlertDialog.Builder(requireContext(), R.style.BookerAlertStyle)
                            .setTitle(R.string.reopen_order_title)
                            .setMessage(R.string.reopen_order_message)
                            .setPositiveButton(R.string.Global_Yes, OrderStateDialogListener(result, this))
                            .setNegativeButton(R.string.Global_No, DismissDialogListener)
                            .show()
                    } else {
                        goToCart()
                    }
                } else {
                    findNavController().navigate(ManageOrdersFragmentDirections.actionManageOrdersFragmentToClosedOrderFragment())
                }
            }
            NetworkState.FAILED ->
                Utils.showErrorToastMessage(requireActivity(), result.message ?: getString(R.string.something_went_wrong))
            else -> Unit
        }
    }

    fun goToCart() {
        // This action only exists from manageOrdersFragment, and NavController rejects it
        // elsewhere. So the check keeps a late result or a second dialog answer from navigating
        // once the screen has moved on.
        if (findNavController().currentDestination?.id == R.id.manageOrdersFragment) {
            findNavController().navigate(ManageOrdersFragmentDirections.actionManageOrdersFragmentToCartFragment())
        }
    }

    override fun onOrderSelected(orderId: Long?) {
        // A null id is ignored.
        orderId?.let { viewModel.selectOrder(it) }
    }

    override fun createNewOrder() {
        viewModel.createNewOrder()
    }

    companion object {
        @JvmStatic
        fun onBackClick(fragment: ManageOrdersFragment, view: View) {
            ManageOrdersBackPressedCallback().handleOnBackPressed()
        }

        @JvmStatic
        fun onSearchClick(fragment: ManageOrdersFragment, view: View) {
            // The text is searched as typed, without trimming.
            fragment.viewModel.updateSearchText(fragment.searchText?.text?.toString())
        }
    }
}
