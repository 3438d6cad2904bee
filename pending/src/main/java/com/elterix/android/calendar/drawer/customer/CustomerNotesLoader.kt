/*
 * Fetches one customer's notes through the view model's repository and publishes the outcome into
 * the shared MediatorLiveData as a LOADED or FAILED Resource. Because load assigns liveData.value
 * directly, its coroutine must be on the main thread.
 */
package com.elterix.android.calendar.drawer.customer

import androidx.lifecycle.MediatorLiveData
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended
import resource.Resource

class CustomerNotesLoader(private val liveData :MediatorLiveData<Resource>, private val viewModel :CustomerInfoViewModel,
                          private val customerId :Long) {

    suspend fun load() {
        try {
            // execute network operation
            val repository :BookerRepository = viewModel.repository
            val notes = repository.getCustomerNotes(customerId)
            // An unsuccessful BookerResult is thrown as a Throwable wrapping the error details, so
            // it reaches the same FAILED path as network exceptions.
            if ((notes is BookerResult) && (!notes.isSuccess)) {
                val errorExtended = VolleyErrorExtended(notes.errorCode, notes.errorMessage, notes.argumentErrors)
                throw Throwable(errorExtended)
            }
            // update live data
            liveData.value = Resource(NetworkState.LOADED, notes, null, null)
        } catch (e: Throwable) {
            e.printStackTrace()
            // The message and exception both go to observers.
            liveData.value = Resource(NetworkState.FAILED, null, e.message, e)
        }
    }
}
