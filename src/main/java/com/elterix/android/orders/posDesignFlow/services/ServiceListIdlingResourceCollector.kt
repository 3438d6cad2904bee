/*
 * Observes the service list for the fragment's view lifetime. Each result goes to a handler that
 * needs the fragment's service list idling resource set.
 */
package com.elterix.android.orders.posDesignFlow.services

import com.elterix.android.api.NetworkState
import network.NetworkResult

class ServiceListIdlingResourceCollector(private val fragment: ServiceFragment) {
    fun observeServices() {
        // Each emission is handed over as it arrives, so the handler sees every state change.
        fragment.servicesViewModel.services.observe(fragment.viewLifecycleOwner) { result ->
            handleServiceListState(fragment, result)
        }
    }

    companion object {
        private fun handleServiceListState(fragment: ServiceFragment, result: NetworkResult<*>) {
            // Fails fast when the idling resource has not been set up
            fragment.serviceListIdlingResource!!
            // Results split into the loading state and every other state.
            if (result.state == NetworkState.LOADING) {
            } else {
            }
        }
    }
}
