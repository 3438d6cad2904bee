/*
 * Lists the series the location sells and adds the tapped one to the open order. It reuses the
 * generic add-list layout and sets its own title. Each stream is observed with a
 * SeriesFragmentObserver built with its own number. The companion handlers drive the progress bar
 * from LOADING and either build the list adapter or return to the cart. A failure shows a toast
 * and leaves the screen open.
 */
package com.elterix.android.orders.posDesignFlow.series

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
import com.elterix.android.bookerobject.Series
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.bookerandroid.R
import network.NetworkResult

/**
 * Adds a series to the open order (the order has a customer): the series the location sells; a
 * tap adds it and goes back to the cart.
 */
class SeriesFragment : Fragment() {

    val seriesViewModel: SeriesViewModel by lazy {
        // Created on first read, in onViewCreated, by a provider scoped to this fragment.
        ViewModelProvider(this, SeriesViewModelFactory(this))[SeriesViewModel::class.java]
    }

    /**
     * Cleared in onDestroyView; after that the handlers' safe calls leave the views alone.
     */
    private var list: RecyclerView? = null
    private var progress: ProgressBar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.pos_add_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<android.widget.TextView>(R.id.add_list_title).setText(R.string.pos_series_title)
        view.findViewById<View>(R.id.add_list_back).setOnClickListener { findNavController().navigateUp() }
        progress = view.findViewById(R.id.add_list_progress)
        list = view.findViewById(R.id.add_list)
        list?.layoutManager = LinearLayoutManager(requireContext())
        // Both streams are tied to the view lifecycle, so they stop delivering once the view is
        // destroyed.
        seriesViewModel.seriesList.observe(viewLifecycleOwner, SeriesFragmentObserver(this, 0))
        seriesViewModel.addSeriesProgress.observe(viewLifecycleOwner, SeriesFragmentObserver(this, 1))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        list = null
        progress = null
    }

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun handleSeriesResult(fragment: SeriesFragment, result: NetworkResult<*>?) {
            // The bar shows only while loading; a null or finished result hides it.
            fragment.progress?.visibility = if (result?.state == NetworkState.LOADING) View.VISIBLE else View.GONE
            when (result?.state) {
                NetworkState.LOADED -> {
                    // Data that is not a list becomes an empty list; each LOADED result gets a new
                    // adapter over a fresh copy.
                    val series = ArrayList((result.data as? List<Series>) ?: emptyList())
                    fragment.list?.adapter = SeriesRecyclerAdapter(series, fragment.requireContext()) {
                        // A null pick is ignored, and no add request is sent.
                        it?.let { picked -> fragment.seriesViewModel.addSeriesToOrder(picked) }
                    }
                }
                NetworkState.FAILED -> Utils.showErrorToastMessage(fragment.requireActivity(),
                    result.message ?: fragment.getString(R.string.something_went_wrong))
                else -> Unit
            }
        }

        @JvmStatic
        fun handleRedeemResult(fragment: SeriesFragment, result: NetworkResult<*>?) {
            fragment.progress?.visibility = if (result?.state == NetworkState.LOADING) View.VISIBLE else View.GONE
            when (result?.state) {
                // A loaded add means the series is on the order, so the screen returns to the
                // cart.
                NetworkState.LOADED -> fragment.findNavController().navigateUp()
                NetworkState.FAILED -> Utils.showErrorToastMessage(fragment.requireActivity(),
                    result.message ?: fragment.getString(R.string.something_went_wrong))
                else -> Unit
            }
        }
    }
}
