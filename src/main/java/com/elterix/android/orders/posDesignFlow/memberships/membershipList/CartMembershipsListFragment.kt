/*
 * Shows a list of memberships for the current POS order and opens one's details when it is tapped.
 * Its data comes from the POSViewModel shared across the orders_navigation graph: the order and
 * the memberships network result. The companion's onOrderChanged and onMembershipsResult each
 * build the list only when the other source already has a value, so the list appears after
 * whichever of the two arrives last. View references live in nullable fields from onViewCreated
 * until onDestroyView.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.memberships.Membership
import com.elterix.android.orders.posDesignFlow.POSViewModel
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.memberships.membershipDetails.MembershipDetailsFragmentArgs
import com.elterix.bookerandroid.R
import network.NetworkResult

/**
 * The memberships the location sells, for the order's customer (MembershipRecyclerAdapter greys
 * out the ones the customer already holds or has in the cart). A pick opens its details.
 */
class CartMembershipsListFragment : Fragment() {

    /**
     * This is the instance every screen in the orders_navigation graph gets, so the order and
     * memberships are read from it and are not fetched by this fragment.
     */
    private val posViewModel: POSViewModel by navGraphViewModels(R.id.orders_navigation)

    /**
     * Both are nullable and cleared in onDestroyView; every use goes through ?., so callbacks that
     * arrive after the view is gone change nothing.
     */
    private var list: RecyclerView? = null
    private var progress: ProgressBar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.pos_add_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.add_list_title).setText(R.string.pos_memberships_title)
        view.findViewById<View>(R.id.add_list_back).setOnClickListener { findNavController().navigateUp() }
        progress = view.findViewById(R.id.add_list_progress)
        list = view.findViewById(R.id.add_list)
        list?.layoutManager = LinearLayoutManager(requireContext())
        posViewModel.order.observe(viewLifecycleOwner, CartMembershipsObserver(this, 0))
        // Each emission is copied into a NetworkResult with the same state, data, message and
        // exception; a null emission passes null, which only hides the progress bar.
        posViewModel.memberships.observe(viewLifecycleOwner) { result ->
            onMembershipsResult(this, result?.let { NetworkResult(it.state, it.data, it.message, it.exception) })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        list = null
        progress = null
    }

    private fun showMemberships(memberships: List<Membership>, order: Order) {
        // Every call replaces the adapter, so each new order or membership result redraws the
        // whole list. A tap builds details arguments with only the membership set and navigates
        // into the membership_navigation graph.
        list?.adapter = MembershipRecyclerAdapter(memberships, order, requireContext()) { membership ->
            val args = MembershipDetailsFragmentArgs.Builder(membership, null, null).build().toBundle()
            findNavController().navigate(R.id.action_cartMembershipsListFragment_to_membership_navigation, args)
        }
    }

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun onOrderChanged(fragment: CartMembershipsListFragment, order: Order?) {
            // Without loaded membership data there is nothing to draw yet; a null order is also
            // ignored and the current list stays.
            val memberships = fragment.posViewModel.memberships.value?.data ?: return
            order?.let { fragment.showMemberships(memberships, it) }
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun onMembershipsResult(fragment: CartMembershipsListFragment, result: NetworkResult<*>?) {
            // The spinner shows only in LOADING; LOADED, FAILED and a null result all hide it.
            fragment.progress?.visibility = if (result?.state == NetworkState.LOADING) View.VISIBLE else View.GONE
            when (result?.state) {
                NetworkState.LOADED -> {
                    // Memberships that load before the order is known are not drawn here; the
                    // order callback draws them later from memberships.value.
                    val order = fragment.posViewModel.order.value ?: return
                    // Data that is not a List is shown as an empty list; the cast is unchecked, so
                    // the elements are not checked to be Membership.
                    fragment.showMemberships((result.data as? List<Membership>) ?: emptyList(), order)
                }
                // The server message is preferred, with the generic string when it is null; the
                // list already shown is left as it is.
                NetworkState.FAILED -> Utils.showErrorToastMessage(fragment.requireActivity(),
                    result.message ?: fragment.getString(R.string.something_went_wrong))
                else -> Unit
            }
        }
    }
}
