/*
 * Sends an edited appointment to the repository and posts the outcome to the supplied LiveData.
 * Addons are updated first, then the appointment itself. An unsuccessful BookerResult is rethrown
 * so that the single catch block reports every failure.
 */
package com.elterix.android.calendar

import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.VolleyErrorExtended
import resource.Resource2

class UpdateAppointmentLoader(
    val liveData: MutableLiveData<Resource2<Appointment>>,
    val viewModel: AppointmentViewModel,
    val appointment: Appointment,
    val linkAppointment: Appointment)
{

    suspend operator fun invoke() = try
    {
        // Its return value is unused; if it throws, the update below never runs and the error is
        // posted instead.
        viewModel.bookerRepository.updateAppointmentAddons(appointment, linkAppointment)
        // Only linkAppointment is sent here; appointment feeds just the addon call above.
        val updateAppointmentResult = viewModel.bookerRepository.updateAppointment(linkAppointment, viewModel.notifyCustomer,null, viewModel.appointmentPayment)
        val updateAppointment = updateAppointmentResult.appointment
        if(updateAppointment is BookerResult)
            if(!updateAppointment.isSuccess)
                throw Throwable(
                    VolleyErrorExtended(
                        updateAppointment.errorCode,
                        updateAppointment.errorMessage,
                        updateAppointment.argumentErrors
                    )
                )

        // LiveData.value may only be set on the main thread, so invoke must run there.
        liveData.value = Resource2.success(updateAppointment)
    }
    catch(e: Throwable)
    {
        e.printStackTrace()
        liveData.ErrorValue(e)
    }
}
