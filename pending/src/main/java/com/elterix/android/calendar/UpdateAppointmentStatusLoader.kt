/*
 * Changes an appointment's status through the repository and posts the resulting appointment, or
 * the failure, to the supplied LiveData. An unsuccessful BookerResult is wrapped as the cause of a
 * thrown Throwable, so one catch block handles both server-reported and thrown errors.
 */
package com.elterix.android.calendar

import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.BookerApi
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.VolleyErrorExtended
import resource.Resource2

class UpdateAppointmentStatusLoader(
    val liveData: MutableLiveData<Resource2<Appointment>>,
    val viewModel: AppointmentViewModel,
    val appointment: Appointment,
    val status: BookerApi.AppointmentStatus)
{

    suspend operator fun invoke() = try
    {
        val updateAppointmentStatusResult = viewModel.bookerRepository.updateAppointmentStatus(appointment, status)
        val updateAppointmentStatus = updateAppointmentStatusResult.appointment
        // A result that is not a BookerResult skips this check and is posted as a success.
        if(updateAppointmentStatus is BookerResult)
            if(!updateAppointmentStatus.isSuccess)
                throw Throwable(
                    VolleyErrorExtended(
                        updateAppointmentStatus.errorCode,
                        updateAppointmentStatus.errorMessage,
                        updateAppointmentStatus.argumentErrors
                    )
                )

        // LiveData.value may only be set on the main thread, so the caller must invoke this there.
        liveData.value = Resource2.success(updateAppointmentStatus)
    }
    catch(e: Throwable)
    {
        e.printStackTrace()
        liveData.ErrorValue(e)
    }
}
