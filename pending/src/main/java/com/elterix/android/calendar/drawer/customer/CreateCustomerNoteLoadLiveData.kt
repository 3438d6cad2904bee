/*
 * Creates a customer note through the repository in a suspend call and posts the outcome to the
 * given LiveData: LOADED with the response, or FAILED with the error's message and the error
 * itself.
 */
package com.elterix.android.calendar.drawer.customer

import androidx.lifecycle.MediatorLiveData
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended
import resource.Resource2

internal suspend fun CustomerNoteViewModel.createCustomerNoteLoadLiveData(
    liveData: MediatorLiveData<Resource2<BookerResult>>,
    repository: BookerRepository,
    customerID: Long,
    type: Int,
    description: String
) {
    try {

        val response = repository.createCustomerNote(customerID, type, description)
        // An unsuccessful result is rethrown as an error that holds its code, message and argument
        // errors, so it reaches the same catch path as exceptions from the call.
        if ((response is BookerResult) && !response.isSuccess) {
            throw Throwable(VolleyErrorExtended(response.errorCode, response.errorMessage, response.argumentErrors))
        }

        liveData.postValue(Resource2(NetworkState.LOADED, response, null, null))
    } catch (e: Throwable) {
        e.printStackTrace()
        liveData.postValue(Resource2(NetworkState.FAILED, null, e.message, e))
    }
}
