/*
 * Asks the repository for the next availability of an appointment treatment and posts a
 * NetworkResult to the LiveData, either LOADED with the response or FAILED with the error's
 * message and the error.
 */
package com.elterix.android.calendar

import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.AppointmentTreatment
import com.elterix.android.bookerobject.VolleyErrorExtended
import androidx.lifecycle.MutableLiveData
import network.NetworkResult

public suspend fun AppointmentViewModel.findNextAppointmentTreatmentAvailabilityLoad(liveData: MutableLiveData<NetworkResult<Any?>>, treatment: AppointmentTreatment) {
    try {
        val response = repository.findNextAppointmentTreatmentAvailability(treatment, 4)

        // A BookerResult that reports failure is turned into a throw, so it reaches the same
        // FAILED post as any exception from the repository call.
        if (response is BookerResult && !response.isSuccess) {
            throw Throwable(VolleyErrorExtended(response.errorCode, response.errorMessage, response.argumentErrors))
        }

        liveData.postValue(NetworkResult(NetworkState.LOADED, response, null, null))
    } catch (e: Throwable) {
        e.printStackTrace()
        liveData.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
    }
}
