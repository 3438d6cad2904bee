package com.elterix.android.calendar

import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended
import network.NetworkResult

/**
 * Loads a customer's notes from the repository and posts them as a NetworkResult. deleteNote also
 * uses this load to refresh the list after a delete.
 */
suspend fun findCustomerNotes(networkFetchLiveData: MutableLiveData<NetworkResult<Any?>>, viewModel: AppointmentViewModel, customerId: Long) {
    try {
        val note = viewModel.repository.getCustomerNotes(customerId)
        // A BookerResult reporting failure is thrown so the catch posts FAILED with its error
        // details; other results post as LOADED.
        if (note is BookerResult) {
            if (!note.isSuccess) {
                throw Throwable(VolleyErrorExtended(note.errorCode, note.errorMessage, note.argumentErrors))
            }
        }
        networkFetchLiveData.postValue(NetworkResult(NetworkState.LOADED, note, null, null))
    }  catch (e: Throwable) {
        e.printStackTrace()
        networkFetchLiveData.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
    }
}
