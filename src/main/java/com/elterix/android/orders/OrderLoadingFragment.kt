package com.elterix.android.orders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.elterix.bookerandroid.R

/**
 * First screen of the orders page: a progress indicator while the page's order loads, then the
 * cart or the order lists (OrderLoadingFragmentDirections).
 */
class OrderLoadingFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.order_loading_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The orders page sits above the NavHostFragment that holds this screen.
        var parent = parentFragment
        while (parent != null && parent !is OrdersNavigationFragment) {
            parent = parent.parentFragment
        }
        (parent as OrdersNavigationFragment?)?.startOrders()
    }
}
