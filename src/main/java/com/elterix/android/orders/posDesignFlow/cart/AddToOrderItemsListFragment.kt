/*
 * Shows the kinds of items that can be added to the open order, reading the order from the POS
 * view model shared across the orders navigation graph. Each non-null order makes onOrderChanged
 * put a new OrderItemsRecyclerAdapter over the fixed ORDER_ITEMS names and that order. A failed
 * network result shows its message, or a generic one, as an error toast. onViewClicked hands a
 * click to the parent cart fragment, which hides the menu.
 */
package com.elterix.android.orders.posDesignFlow.cart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.posDesignFlow.POSViewModel
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.bookerandroid.R
import network.NetworkResult

/**
 * The menu of things to add to the open order (OrderItemsRecyclerAdapter): services, series,
 * specials, memberships, products, a tip and gifts.
 */
class AddToOrderItemsListFragment : Fragment() {

    /**
     * Scoped to the orders navigation graph, so this fragment and the cart fragments read the same
     * order.
     */
    private val posViewModel: POSViewModel by navGraphViewModels(R.id.orders_navigation)
    /**
     * Set only between onViewCreated and onDestroyView; the handlers below use ?. so a result that
     * arrives after the view is gone does nothing.
     */
    private var list: RecyclerView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.add_to_order_items_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        list = view.findViewById(R.id.add_to_order_items_list)
        list?.layoutManager = LinearLayoutManager(requireContext())
        // Both observers are tied to the view's lifecycle, so they stop at onDestroyView and are
        // added again for a new view.
        posViewModel.order.observe(viewLifecycleOwner, AddToOrderItemsObserver(this, 1))
        posViewModel.orderState.observe(viewLifecycleOwner, AddToOrderItemsObserver(this, 0))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        list = null
    }

    companion object {
        /**
         * The adapter gets these names in this order on every order change.
         */
        private val ORDER_ITEMS = arrayListOf("SERVICES", "PRODUCTS", "SERIES", "SPECIALS", "MEMBERSHIPS", "TIP", "GIFTS")

        @JvmStatic
        fun onNetworkResult(fragment: AddToOrderItemsListFragment, result: NetworkResult<*>?) {
            // A null result, or any state other than FAILED, is ignored.
            if (result?.state == NetworkState.FAILED) {
                Utils.showErrorToastMessage(fragment.requireActivity(),
                    result.message ?: fragment.getString(R.string.something_went_wrong))
            }
        }

        @JvmStatic
        fun onOrderChanged(fragment: AddToOrderItemsListFragment, order: Order?) {
            if (order == null) return
            // A new adapter for each order rebinds the whole list instead of updating it in place.
            fragment.list?.adapter = OrderItemsRecyclerAdapter(ORDER_ITEMS, order)
        }

        /** Closes the menu in the cart's item list. */
        @JvmStatic
        fun onViewClicked(fragment: AddToOrderItemsListFragment, view: View) {
            (fragment.parentFragment as? OrderCartItemsFragment)?.let { OrderCartItemsFragment.onCloseClick(it, view) }
        }
    }
}
