/*
 * Fetches the group appointment for the given appointment from the repository and posts the
 * outcome to the LiveData as a NetworkResult, either LOADED with the response or FAILED with the
 * error.
 */
package com.elterix.android.calendar

import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.VolleyErrorExtended
import androidx.lifecycle.MutableLiveData
import network.NetworkResult

public suspend fun AppointmentViewModel.getGroupAppointmentLoad(liveData: MutableLiveData<NetworkResult<Any?>>, appointment: Appointment) {
    try {
        val response = repository.getGroupAppointment(appointment)

        if (response is BookerResult && !response.isSuccess) {
            throw Throwable(VolleyErrorExtended(response.errorCode, response.errorMessage, response.argumentErrors))
        }

        // postValue can be called off the main thread, but if several posts arrive before the main
        // thread runs, observers see only the last one.
        liveData.postValue(NetworkResult(NetworkState.LOADED, response, null, null))
    } catch (e: Throwable) {
        e.printStackTrace()
        liveData.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
    }
}
