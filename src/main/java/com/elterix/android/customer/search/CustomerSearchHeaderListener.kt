/*
 * Runs a customer search as the user types. Each text change cancels the previous search, posts
 * LOADING, and starts a new IO coroutine. That coroutine posts LOADED or FAILED to the view
 * model's findCustomersPartialLiveData. A shared lock and an isActive check stop a cancelled
 * search from overwriting the state of a newer one.
 */
package com.elterix.android.customer.search

import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.orders.posDesignFlow.searchHeader.SearchHeaderListener

import network.NetworkResult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class CustomerSearchHeaderListener(private val searchFragment: CustomersSearchBaseFragment) : SearchHeaderListener{
    /**
     * Guards each cancel-and-post pair, so a finishing job's post cannot interleave with a newer
     * search's cancel and LOADING post.
     */
    private val searchLock = Any()
    private var searchJob: Job? = null
    override fun onSearchTextChanged(text: String) {
        val customerSearchViewModel = searchFragment.customerSearchViewModel
        val liveData = customerSearchViewModel.findCustomersPartialLiveData
        val scope = CoroutineScope(Dispatchers.IO)
        synchronized(searchLock) {
            searchJob?.cancel()
            liveData.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        }
        searchJob = scope.launch {
            try {
                // queries shorter than three characters are not sent to the server
                val list = if (text.length < 3) {
                    // For example, typing "ab" yields LOADED with an empty list and makes no
                    // repository call.
                    emptyList()
                } else {
                    customerSearchViewModel.bookerRepository.findCustomersPartial(text)
                }
                val result: Any? = list
                // The repository result is checked as Any. A BookerResult that reports failure is
                // turned into an exception so that it reaches the FAILED branch.
                if (result is BookerResult && !result.isSuccess) {
                    throw Throwable(VolleyErrorExtended(result.errorCode, result.errorMessage, result.argumentErrors))
                }
                synchronized(searchLock) {
                    if (isActive) liveData.postValue(NetworkResult(NetworkState.LOADED, list, null, null))
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                // Cancelling this job also lands here. isActive is then false, so a superseded
                // search posts nothing.
                synchronized(searchLock) {
                    if (isActive) liveData.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
                }
            }
        }
    }

}
