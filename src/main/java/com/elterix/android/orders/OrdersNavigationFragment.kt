/*
 * Runs the orders page. On start, OrderLoadingFragment calls startOrders, which either loads the
 * order with the page's id or navigates straight to the order lists. Loads go through
 * OrderNavigationViewModel and its two result streams. showOrder acts only while the graph is
 * still on the loading screen; it stores the loaded order in OrderLiveData and opens the cart or
 * the order lists. An open order saved in progress is first set open again and reloaded. The id is
 * kept both in a field and in the arguments Bundle.
 */
package com.elterix.android.orders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.bookerandroid.R
import kotlinx.coroutines.launch
import livedata.OrderLiveData
import network.NetworkResult
import org.koin.android.ext.android.get

/**
 * The orders page: hosts the orders_navigation graph, which starts on OrderLoadingFragment. Opened
 * with an order id (an appointment's order) it loads that order first; without one it shows the
 * order lists.
 */
class OrdersNavigationFragment : Fragment() {

    /**
     * Loads the order the page was opened with. order carries the first load, reopened the load
     * after a saved order was set open again.
     */
    class OrderNavigationViewModel(val repository: BookerRepository) : ViewModel() {
        /**
         * Typed as Any, so showOrder casts the data to Order; a non-Order value is treated like a
         * failure.
         */
        val order = MutableLiveData<NetworkResult<Any>>()
        val reopened = MutableLiveData<NetworkResult<Any>>()

        fun loadOrder(orderId: Long) {
            // LOADING first, so showOrder ignores the stream until the load ends.
            order.value = NetworkResult(NetworkState.LOADING, null, null, null)
            viewModelScope.launch { loadOrderLiveData(order, orderId) }
        }

        fun reopenOrder(orderId: Long) {
            reopened.value = NetworkResult(NetworkState.LOADING, null, null, null)
            viewModelScope.launch {
                // If setting the state throws, FAILED is published with the throwable's message
                // and no reload happens. Otherwise reopened receives the fresh load.
                try {
                    repository.setOrderState(orderId, 1)
                } catch (t: Throwable) {
                    t.printStackTrace()
                    reopened.value = NetworkResult(NetworkState.FAILED, null, t.message, t)
                    return@launch
                }
                loadOrderLiveData(reopened, orderId)
            }
        }
    }

    /**
     * The field is lost on recreation; the arguments copy is what getOrderId falls back to.
     */
    private var orderId: Long? = null

    private var destinationListener: NavController.OnDestinationChangedListener? = null

    val viewModel: OrderNavigationViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                OrderNavigationViewModel(get()) as T
        })[OrderNavigationViewModel::class.java]
    }

    fun setOrderId(orderId: Long?) {
        this.orderId = orderId
        // A null id removes the key rather than storing a value. For example, setOrderId(42)
        // stores 42 in both places, and after recreation getOrderId reads 42 from the arguments.
        arguments = (arguments ?: Bundle()).apply { orderId?.let { putLong(ORDER_ID, it) } ?: remove(ORDER_ID) }
    }

    /**
     * containsKey is checked because Bundle.getLong returns 0 for a missing key.
     */
    fun getOrderId(): Long? =
        orderId ?: arguments?.takeIf { it.containsKey(ORDER_ID) }?.getLong(ORDER_ID)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.orders_navigation_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new page starts without an order of an earlier sale.
        if (savedInstanceState == null) {
            OrderLiveData.value = null
        }
        // After recreation the existing host is reused. commitNow makes a new host exist
        // synchronously, before its navController is read below.
        var host = childFragmentManager.findFragmentById(R.id.orders_nav_host) as NavHostFragment?
        if (host == null) {
            host = NavHostFragment.create(R.xml.orders_navigation)
            childFragmentManager.beginTransaction()
                .replace(R.id.orders_nav_host, host)
                .setPrimaryNavigationFragment(host)
                .commitNow()
        }
        // The listener is kept so onDestroyView can remove this same instance.
        val listener = NavController.OnDestinationChangedListener { controller, destination, arguments ->
            handleDestinationChanged(this, view, controller, destination, arguments)
        }
        destinationListener = listener
        host.navController.addOnDestinationChangedListener(listener)
        // The hosted graph is the page's back stack: back steps through its screens (a screen that
        // handles back itself registers later and comes first); at its first screen back is the page's.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // At the graph's first screen popBackStack returns false. This callback then
                // disables itself so the re-dispatched back reaches the next handler instead of
                // itself, and it re-enables afterwards.
                if (!navController().popBackStack()) {
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }
        })
        viewModel.order.observe(viewLifecycleOwner, OrdersNavigationObserver(this, 0))
        viewModel.reopened.observe(viewLifecycleOwner, OrdersNavigationObserver(this, 1))
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView, while the host can still be found.
        destinationListener?.let {
            (childFragmentManager.findFragmentById(R.id.orders_nav_host) as NavHostFragment?)
                ?.navController?.removeOnDestinationChangedListener(it)
        }
        destinationListener = null
        super.onDestroyView()
    }

    /** The NavController of the hosted graph. */
    fun navController(): NavController =
        (childFragmentManager.findFragmentById(R.id.orders_nav_host) as NavHostFragment).navController

    /** Called by OrderLoadingFragment: loads the page's order, or shows the order lists. */
    fun startOrders() {
        val id = getOrderId()
        // An id of 0 or below counts as no order.
        if (id != null && id > 0) {
            viewModel.loadOrder(id)
        } else {
            navController().navigate(OrderLoadingFragmentDirections.actionOrderLoadingToMangeOrdersNavigation())
        }
    }

    private fun showOrder(result: NetworkResult<*>?, reopenSaved: Boolean) {
        if (result == null || result.state == NetworkState.LOADING) return
        val controller = navController()
        // After navigation the loading screen is no longer current. A result redelivered to a new
        // observer, or one arriving late, is therefore ignored instead of navigating twice.
        if (controller.currentDestination?.id != R.id.order_loading) return
        val order = result.data as? Order
        if (result.state == NetworkState.FAILED || order == null) {
            Utils.showErrorToastMessage(requireActivity(), result.message ?: getString(R.string.something_went_wrong))
            controller.navigate(OrderLoadingFragmentDirections.actionOrderLoadingToMangeOrdersNavigation())
            return
        }
        // A null status leaves open false, so the order goes to the order lists.
        val status = order.status?.id?.toInt()
        val open = status == Order.STATUS_OPEN || status == Order.STATUS_PARTIALLY_PAID
        // handleSecondaryNetworkResult passes false, so a result shown through it is never
        // reopened a second time.
        if (reopenSaved && open && order.savedInProgress == true) {
            // A saved order is set open again before it goes to the cart.
            viewModel.reopenOrder(order.id)
            return
        }
        // Stored before either navigation.
        OrderLiveData.value = order
        if (open) {
            controller.navigate(OrderLoadingFragmentDirections.actionOrderLoadingToCartNavigation())
        } else {
            // A closed or voided order opens from the order lists.
            val args = Bundle().apply { putLong("orderId", order.id) }
            controller.navigate(R.id.action_order_loading_to_mange_orders_navigation, args)
        }
    }

    companion object {
        private const val ORDER_ID = "orderId"

        @JvmStatic
        fun newInstance(): OrdersNavigationFragment = OrdersNavigationFragment()

        @JvmStatic
        fun getTAG(): String = "OrdersNavigationFragment"

        @JvmStatic
        fun handleNetworkResult(fragment: OrdersNavigationFragment, result: NetworkResult<*>?) {
            // This path allows reopening a saved order.
            fragment.showOrder(result, true)
        }

        @JvmStatic
        fun handleSecondaryNetworkResult(fragment: OrdersNavigationFragment, result: NetworkResult<*>?) {
            fragment.showOrder(result, false)
        }

        /** Each new screen starts with the keyboard closed. */
        @JvmStatic
        fun handleDestinationChanged(
            fragment: OrdersNavigationFragment,
            view: View,
            controller: NavController,
            destination: NavDestination,
            arguments: Bundle?
        ) {
            (fragment.context?.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager?)
                ?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
