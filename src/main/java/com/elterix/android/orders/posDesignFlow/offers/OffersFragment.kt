/*
 * Lists, for one order item passed in OffersFragmentArgs, one clickable row per offered series and
 * one per offered membership. A series row calls buyAndApply on a fragment-scoped OffersViewModel,
 * which publishes LOADING at once and then runs buyAndApplyLoad in viewModelScope;
 * OffersProgressObserver watches that LiveData. A membership row navigates into the
 * membership_navigation graph, carrying the membership and the item.
 */
package com.elterix.android.orders.posDesignFlow.offers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.Series
import com.elterix.android.bookerobject.memberships.Membership
import com.elterix.android.orders.posDesignFlow.memberships.membershipDetails.MembershipDetailsFragmentArgs
import com.elterix.bookerandroid.R
import kotlinx.coroutines.launch
import livedata.OrderLiveData
import network.NetworkResult
import org.koin.android.ext.android.get

/**
 * Offers for one line of the order: a series the customer can buy and apply as its payment, or a
 * membership that covers it (opens the membership details with the line to pay).
 */
class OffersFragment : Fragment() {

    /** Buys a series and applies it to the line (buyAndApplyLoad). */
    class OffersViewModel(val repository: BookerRepository, val orderLiveData: MutableLiveData<Order>) : ViewModel() {
        /**
         * Holds the state of the latest buy-and-apply request; each call overwrites it, and it is
         * handed to buyAndApplyLoad together with this view model.
         */
        val buyAndApply = MutableLiveData<NetworkResult<Any?>>()

        fun buyAndApply(series: Series, item: Order.ItemBlock) {
            // LOADING is set synchronously before the coroutine starts, so an active observer
            // receives it even when the load finishes quickly.
            buyAndApply.value = NetworkResult(NetworkState.LOADING, null, null, null)
            // Running in viewModelScope cancels the load when this view model is cleared; a second
            // tap starts another load without cancelling the first.
            viewModelScope.launch { buyAndApplyLoad(buyAndApply, this@OffersViewModel, series, item) }
        }
    }

    internal val args: OffersFragmentArgs by navArgs()

    val viewModel: OffersViewModel by lazy {
        // The factory ignores modelClass and always builds an OffersViewModel with the repository
        // from Koin and the shared OrderLiveData; here it is only asked for OffersViewModel.
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                OffersViewModel(get(), OrderLiveData) as T
        })[OffersViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.pos_offers_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.offers_back).setOnClickListener { findNavController().navigateUp() }
        val offers = args.offers
        view.findViewById<TextView>(R.id.offers_item).text = offers.item.billableItem.name
        val list = view.findViewById<LinearLayout>(R.id.offers_list)
        // A null series or memberships list adds no rows; series rows come first, then membership
        // rows.
        offers.series?.forEach { series -> list.addView(row(list, series.name) { viewModel.buyAndApply(series, offers.item) }) }
        offers.memberships?.forEach { membership -> list.addView(row(list, membership.name) { openMembership(membership, offers.item) }) }
        // Observed with the view's lifecycle, so results that arrive after the view is destroyed
        // are not delivered to it.
        viewModel.buyAndApply.observe(viewLifecycleOwner, OffersProgressObserver<Any>(this, TAG, this))
    }

    private fun row(parent: ViewGroup, name: String?, onClick: () -> Unit): View {
        // The row is inflated against parent only for its layout params and is not attached; the
        // caller adds it.
        val row = layoutInflater.inflate(R.layout.text_font_item, parent, false)
        row.findViewById<TextView>(R.id.item_label).text = name
        row.isClickable = true
        row.setOnClickListener { onClick() }
        return row
    }

    companion object {
        const val TAG = "OffersFragment"
    }

    private fun openMembership(membership: Membership, item: Order.ItemBlock) {
        // Unlike the membership list screen, which passes null as the last builder argument, this
        // passes the offer's order item.
        val args = MembershipDetailsFragmentArgs.Builder(membership, null, item).build().toBundle()
        findNavController().navigate(R.id.action_offersFragment_to_membership_navigation, args)
    }
}
