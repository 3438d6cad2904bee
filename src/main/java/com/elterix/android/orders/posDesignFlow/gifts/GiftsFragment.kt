/*
 * Hosts the gift pages in tabs and reports the gifts view model's network results. One progress
 * bar serves the template load and both add operations, so the last result to arrive sets its
 * visibility. Both add results go through onAddResult: loading shows progress, success navigates
 * up, and failure shows the server's message or a generic one. The view model is scoped to the
 * gifts graph and shared with the pages.
 */
package com.elterix.android.orders.posDesignFlow.gifts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.viewpager.widget.ViewPager
import com.elterix.android.api.NetworkState
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.bookerandroid.R
import com.google.android.material.tabs.TabLayout
import network.NetworkResult

/**
 * Sells a gift: a gift certificate from a template or a gift card (GiftsViewPagerAdapter). A gift
 * added to the order goes back to the cart.
 */
class GiftsFragment : Fragment() {

    private val giftsViewModel: GiftsViewModel by navGraphViewModels(R.id.gifts_navigation)
    private var progress: ProgressBar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.pos_gifts_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // progress is nulled in onDestroyView, so a handler reached after the view is gone leaves
        // it untouched through ?.
        progress = view.findViewById(R.id.gifts_progress)
        view.findViewById<View>(R.id.gifts_back).setOnClickListener { findNavController().navigateUp() }
        val pager = view.findViewById<ViewPager>(R.id.gifts_pager)
        // The child fragment manager makes the pages children of this fragment, and
        // setupWithViewPager builds the tabs from the adapter's page titles.
        pager.adapter = GiftsViewPagerAdapter(requireContext(), childFragmentManager)
        view.findViewById<TabLayout>(R.id.gifts_tabs).setupWithViewPager(pager)
        // Observers are tied to the view lifecycle and stop when the view is destroyed.
        giftsViewModel.giftCertificates.observe(viewLifecycleOwner, GiftsObserver(this, 0))
        giftsViewModel.giftCertificateAddedProgress.observe(viewLifecycleOwner, GiftsObserver(this, 1))
        giftsViewModel.giftCardAddedProgress.observe(viewLifecycleOwner, GiftsObserver(this, 2))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        progress = null
    }

    private fun onAddResult(result: NetworkResult<*>?) {
        // Any state but LOADING hides the progress, null included.
        progress?.visibility = if (result?.state == NetworkState.LOADING) View.VISIBLE else View.GONE
        // A null result, or LOADING, does nothing beyond setting the progress.
        when (result?.state) {
            NetworkState.LOADED -> findNavController().navigateUp()
            NetworkState.FAILED -> Utils.showErrorToastMessage(requireActivity(),
                result.message ?: getString(R.string.something_went_wrong))
            else -> Unit
        }
    }

    companion object {
        /** The templates load: progress while loading, an error toast if they fail. */
        @JvmStatic
        fun onToolbarResult(fragment: GiftsFragment, result: NetworkResult<*>?) {
            // Unlike onAddResult, success stays on this screen.
            fragment.progress?.visibility = if (result?.state == NetworkState.LOADING) View.VISIBLE else View.GONE
            if (result?.state == NetworkState.FAILED) {
                Utils.showErrorToastMessage(fragment.requireActivity(),
                    result.message ?: fragment.getString(R.string.something_went_wrong))
            }
        }

        @JvmStatic
        fun onGiftsResult(fragment: GiftsFragment, result: NetworkResult<*>?) = fragment.onAddResult(result)

        @JvmStatic
        fun onGiftCardsResult(fragment: GiftsFragment, result: NetworkResult<*>?) = fragment.onAddResult(result)
    }
}
