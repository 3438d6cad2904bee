/*
 * Updates an existing customer note through the repository and reports the outcome to the given
 * LiveData in the same way as note creation: LOADED with the response, or FAILED with the error.
 */
package com.elterix.android.calendar.drawer.customer

import androidx.lifecycle.MediatorLiveData
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Note
import com.elterix.android.bookerobject.VolleyErrorExtended
import resource.Resource2

internal suspend fun CustomerNoteViewModel.updateCustomerNoteLoadLiveData(
    liveData: MediatorLiveData<Resource2<BookerResult>>,
    repository: BookerRepository,
    customerID: Long,
    type: Int,
    note: Note
) {
    try {

        val response = repository.updateCustomerNote(customerID, type, note)
        if ((response is BookerResult) && !response.isSuccess) {
            // The wrapping Throwable takes the wrapped error's string form as its own message, and
            // FAILED carries that message.
            throw Throwable(VolleyErrorExtended(response.errorCode, response.errorMessage,
                response.argumentErrors
            ))
        }

        liveData.postValue(Resource2(NetworkState.LOADED, response, null, null))
    } catch (e: Throwable) {
        e.printStackTrace()
        liveData.postValue(Resource2(NetworkState.FAILED, null, e.message, e))
    }
}
