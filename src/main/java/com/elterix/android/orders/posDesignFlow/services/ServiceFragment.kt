/*
 * Shows the location's add-on services in one section of a SectionedRecyclerViewAdapter and adds
 * the tapped one to the open order. The view model is created lazily through a factory tied to
 * this fragment. The view observes two streams, the service list and the add progress, and passes
 * both to static companion handlers. Both handlers set the shared progress bar from the LOADING
 * state. A successful add navigates back to the cart, and a failure shows a toast.
 */
package com.elterix.android.orders.posDesignFlow.services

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
import com.elterix.android.bookerobject.Service
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.bookerandroid.R
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import network.NetworkResult

/**
 * Adds a service to the open order: the location's add-on services in one section; a tap adds the
 * service and goes back to the cart.
 */
class ServiceFragment : Fragment() {

    val servicesViewModel: ServicesViewModel by lazy {
        // Created on first read, in onViewCreated, and kept for the fragment's lifetime by the
        // fragment-scoped provider.
        ViewModelProvider(this, ServicesViewModelFactory(this))[ServicesViewModel::class.java]
    }

    /** Test idling hooks of the add and list states; unset in the app. */
    var loadingIdlingResource: Any? = null
    var serviceListIdlingResource: Any? = null

    /**
     * The adapter lives as long as the fragment and is given to each newly created list view.
     */
    private val sectionAdapter = SectionedRecyclerViewAdapter()
    private var progress: ProgressBar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.pos_services_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progress = view.findViewById(R.id.services_progress)
        view.findViewById<View>(R.id.services_back).setOnClickListener { findNavController().navigateUp() }
        val list = view.findViewById<RecyclerView>(R.id.services_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = sectionAdapter
        servicesViewModel.services.observe(viewLifecycleOwner) { handleServiceListState(this, it) }
        servicesViewModel.addServiceProgress.observe(viewLifecycleOwner) { handleAddServiceProgress(this, it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the bar with the view turns later progress updates into no-ops until the view
        // is recreated.
        progress = null
    }

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun handleServiceListState(fragment: ServiceFragment, result: NetworkResult<*>?) {
            // A null result hides the bar, just like LOADED or FAILED.
            fragment.progress?.visibility = if (result?.state == NetworkState.LOADING) View.VISIBLE else View.GONE
            when (result?.state) {
                NetworkState.LOADED -> {
                    // Data that is not a list shows an empty section, not an error.
                    val services = (result.data as? List<Service>) ?: emptyList()
                    // Clearing first keeps a repeated LOADED from adding a second section.
                    fragment.sectionAdapter.removeAllSections()
                    fragment.sectionAdapter.addSection(
                        ServiceRecyclerAdapter(fragment.getString(R.string.pos_services_header), services) {
                            fragment.servicesViewModel.addServiceToOrder(it)
                        })
                    // The section change is not reported to the adapter by itself, so the whole
                    // list is refreshed.
                    fragment.sectionAdapter.notifyDataSetChanged()
                }
                NetworkState.FAILED -> Utils.showErrorToastMessage(fragment.requireActivity(),
                    result.message ?: fragment.getString(R.string.something_went_wrong))
                else -> Unit
            }
        }

        @JvmStatic
        fun handleAddServiceProgress(fragment: ServiceFragment, progress: Pair<NetworkResult<Order>, Service>) {
            // The outcome is decided by the network result half of the pair.
            val result = progress.first
            fragment.progress?.visibility = if (result.state == NetworkState.LOADING) View.VISIBLE else View.GONE
            when (result.state) {
                // A loaded add means the service is on the order, so the screen returns to the
                // cart.
                NetworkState.LOADED -> fragment.findNavController().navigateUp()
                NetworkState.FAILED -> Utils.showErrorToastMessage(fragment.requireActivity(),
                    result.message ?: fragment.getString(R.string.something_went_wrong))
                else -> Unit
            }
        }
    }
}
