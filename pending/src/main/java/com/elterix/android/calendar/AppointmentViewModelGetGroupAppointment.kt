package com.elterix.android.calendar

import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.VolleyErrorExtended
import androidx.lifecycle.j0_2
import resource.Resource

public suspend fun AppointmentViewModel.getGroupAppointmentLoad(liveData: j0_2<Resource<out Any?>>, appointment: Appointment) {
    try {
        val response = repository.getGroupAppointment(appointment)

        // Only an unsuccessful BookerResult is treated as an error; a response of any other type
        // is reported as LOADED unchanged.
        if (response is BookerResult && !response.isSuccess) {
            throw Throwable(VolleyErrorExtended(response.errorCode, response.errorMessage, response.argumentErrors))
        }

        liveData.i(Resource(NetworkState.LOADED, response, null, null))
    } catch (e: Throwable) {
        e.printStackTrace()
        liveData.i(Resource(NetworkState.FAILED, null, e.message, e))
    }
}
