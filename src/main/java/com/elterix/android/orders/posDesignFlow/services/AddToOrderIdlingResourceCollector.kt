/*
 * Watches the add-service progress for the fragment's view lifetime. Each emitted pair goes to a
 * handler that requires the fragment's loading idling resource.
 */
package com.elterix.android.orders.posDesignFlow.services

import com.elterix.android.api.NetworkState
import network.NetworkResult

class AddToOrderIdlingResourceCollector(private val fragment: ServiceFragment) {
    fun observeAddServiceProgress() {
        // Observing with the view lifecycle owner stops delivery once the fragment's view is
        // destroyed.
        fragment.servicesViewModel.addServiceProgress.observe(fragment.viewLifecycleOwner) { resultState ->
            handleAddServiceProgress(fragment, resultState)
        }
    }

    companion object {
        private fun handleAddServiceProgress(
            fragment: ServiceFragment,
            resultState: Pair<NetworkResult<*>, *>,
        ) {
            // Fails fast when the idling resource has not been set up
            fragment.loadingIdlingResource!!
            // Only the pair's first element is inspected, and its network state picks the branch.
            when (resultState.first.state) {
                NetworkState.LOADED -> {}

                NetworkState.FAILED -> {}

                else -> {}
            }
        }
    }
}
