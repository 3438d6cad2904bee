/*
 * Deletes a customer's note, then reloads that customer's notes and posts the reloaded list.
 * Observers get the current notes in one update rather than a separate delete result. postValue
 * allows calling this from a background coroutine.
 */
package com.elterix.android.calendar

import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Note
import com.elterix.android.bookerobject.VolleyErrorExtended
import network.NetworkResult

suspend fun deleteNote(networkFetchLiveData: MutableLiveData<NetworkResult<Any?>>, viewModel: AppointmentViewModel, customerId: Long, note: Note) {
    try {
        // If the delete throws, the reload is skipped and only FAILED is posted.
        viewModel.repository.deleteNote(customerId, note)
        val noteListResult = viewModel.repository.getCustomerNotes(customerId)
        // Only a BookerResult can carry a failure flag. A failed one is rethrown so it takes the
        // FAILED path; any other result type is posted as LOADED.
        if (noteListResult is BookerResult) {
            if (!noteListResult.isSuccess) {
                throw Throwable(VolleyErrorExtended(noteListResult.errorCode, noteListResult.errorMessage, noteListResult.argumentErrors))
            }
        }
        networkFetchLiveData.postValue(NetworkResult(NetworkState.LOADED, noteListResult, null, null))
    } catch (e: Throwable) {
        e.printStackTrace()
        networkFetchLiveData.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
    }
}
