/*
 * Lists the specials that apply to the open order, using the generic add-list layout, and applies
 * the tapped special. The list comes from the order value held at the moment the view is created.
 * Only the progress of applying a special is observed. That progress drives the bar, and a
 * successful apply navigates back to the cart.
 */
package com.elterix.android.orders.posDesignFlow.specials

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Order
import network.NetworkResult
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.bookerandroid.R

/**
 * Applies a special to the open order: the specials that apply to its items; a tap applies one
 * and goes back to the cart.
 */
class SpecialsFragment : Fragment() {

    val specialsViewModel: SpecialsViewModel by lazy {
        // Created on first read, in onViewCreated, by a provider scoped to this fragment.
        ViewModelProvider(this, SpecialsViewModelFactory(this))[SpecialsViewModel::class.java]
    }

    private var progress: ProgressBar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.pos_add_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<android.widget.TextView>(R.id.add_list_title).setText(R.string.pos_specials_title)
        view.findViewById<View>(R.id.add_list_back).setOnClickListener { findNavController().navigateUp() }
        progress = view.findViewById(R.id.add_list_progress)
        val list = view.findViewById<RecyclerView>(R.id.add_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        // The specials are read once, not observed, so changes to the order while this screen is
        // open do not redraw the list. A missing order gives an empty list.
        val specials = specialsViewModel.order.value?.applicableSpecials ?: arrayListOf()
        list.adapter = SpecialsRecycleAdapter(specials, requireContext()) { specialsViewModel.addSpecialsToOrder(it) }
        // Tied to the view lifecycle, so results stop arriving after the view is destroyed.
        specialsViewModel.addSpecialProgress.observe(viewLifecycleOwner) { result -> onSpecialsResult(result) }
    }

    fun onSpecialsResult(result: NetworkResult<Order>?) {
        // The bar shows only while loading; a null result hides it.
        progress?.visibility = if (result?.state == NetworkState.LOADING) View.VISIBLE else View.GONE
        when (result?.state) {
            // Once the special is applied, the screen returns to the cart.
            NetworkState.LOADED -> findNavController().navigateUp()
            NetworkState.FAILED -> Utils.showErrorToastMessage(requireActivity(),
                result.message ?: getString(R.string.something_went_wrong))
            else -> Unit
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        progress = null
    }
}
