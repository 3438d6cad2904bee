/*
 * Maps each Resource status from the orders page to UI changes on the fragment. LOADING shows the
 * loading indicator and hides the empty view. LOADED hides the indicator and checks the empty
 * state again against the current paged list. FAILED hides the indicator and shows an error toast.
 * Any other status changes nothing.
 */
package com.elterix.android.orders.posDesignFlow.manageOrders

import android.view.View
import com.elterix.android.api.NetworkState
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.bookerandroid.R
import resource.Resource

class ManageOrdersPageStateAction(private val fragment: ManageOrdersPageFragment) : Function1<Resource<*>, Unit> {
    override fun invoke(resource: Resource<*>) {
        when (resource.status) {
            NetworkState.LOADED -> {
                fragment.binding.loadingIndicator.visibility = View.GONE
                // The fragment's view model must be set before a status arrives, or the !! throws.
                // If the list has not been emitted yet, the empty-state update is skipped.
                val pagedList = fragment.manageOrdersPageViewModel!!.ordersLiveData.value
                if (pagedList != null) {
                    fragment.updateEmptyState(pagedList)
                }
            }
            NetworkState.LOADING -> {
                fragment.binding.loadingIndicator.visibility = View.VISIBLE
                // The empty view is hidden while loading, so it does not flash before the results
                // are known.
                fragment.binding.emptyStateView.visibility = View.GONE
            }
            NetworkState.FAILED -> {
                fragment.binding.loadingIndicator.visibility = View.GONE
                val activity = fragment.requireActivity()
                // The toast text comes from the first non-null of three sources: the resource
                // message, the message of its error, then the generic string. For example, a null
                // message with an error whose message is "timeout" shows "timeout".
                var errorMessage = resource.message
                if (errorMessage == null) {
                    // Error message was null, check for a throwable
                    val cause = resource.error
                    errorMessage = cause?.message
                    if (errorMessage == null) {
                        errorMessage = fragment.getString(R.string.something_went_wrong)
                    }
                }
                Utils.showErrorToastMessage(activity, errorMessage)
            }
            else -> Unit
        }
    }
}
