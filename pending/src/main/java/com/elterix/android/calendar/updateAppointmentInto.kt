/*
 * Updates an appointment through the repository and posts the outcome into the given
 * MediatorLiveData as a Resource2: LOADED with the returned appointment, or FAILED with the error
 * message and throwable. The addons are sent first, then the appointment itself with the view
 * model's withFlag and payment values.
 */
package com.elterix.android.calendar

import androidx.lifecycle.MediatorLiveData
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.SingleAppointmentResult
import com.elterix.android.bookerobject.Appointment
import resource.Resource2

private suspend fun AppointmentViewModel.updateAppointmentInto(
    newLiveData: MediatorLiveData<Resource2<Appointment>>,
    appointment: Appointment,
    linkAppointment: Appointment
) {
    try {
        // If the addon update throws, updateAppointment is never called and FAILED is posted.
        repository.updateAppointmentAddons(appointment, linkAppointment)
        val updateReq = repository.updateAppointment(
            linkAppointment,
            withFlag,
            null,
            payment
        )

        // A result of any other type throws ClassCastException here, which the catch posts as
        // FAILED.
        val appointmentDetails = (updateReq as SingleAppointmentResult).appointment

        // postValue lets this run off the main thread; observers get the value on the main thread.
        newLiveData.postValue(
            Resource2(
                NetworkState.LOADED,
                appointmentDetails,
                null,
                null
            )
        )
    } catch (e: Throwable) {
        e.printStackTrace()
        newLiveData.postValue(
            Resource2(
                NetworkState.FAILED,
                null,
                e.message,
                e
            )
        )
    }
}
