/*
 * Loads the add-ons of one treatment by its ID through the repository and posts them to the
 * LiveData as a NetworkResult, either LOADED or FAILED with the error.
 */
package com.elterix.android.calendar

import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended
import androidx.lifecycle.MutableLiveData
import network.NetworkResult

public suspend fun AppointmentViewModel.getTreatmentAddOnsLoad(liveData: MutableLiveData<NetworkResult<Any?>>, treatmentId: Long) {
    try {
        val response = repository.getTreatmentAddOns(treatmentId)

        if (response is BookerResult && !response.isSuccess) {
            throw Throwable(VolleyErrorExtended(response.errorCode, response.errorMessage, response.argumentErrors))
        }

        liveData.postValue(NetworkResult(NetworkState.LOADED, response, null, null))
    } catch (e: Throwable) {
        // The stack trace is only printed here, so callers learn of the failure only through the
        // FAILED result posted next.
        e.printStackTrace()
        liveData.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
    }
}
