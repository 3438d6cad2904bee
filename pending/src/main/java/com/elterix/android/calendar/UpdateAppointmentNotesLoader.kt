/*
 * Saves an appointment's notes and posts the outcome to the supplied LiveData. The repository call
 * is chosen by the current user's permission, and addons are updated before either call. An
 * unsuccessful BookerResult is rethrown so the catch block reports it like any other failure.
 */
package com.elterix.android.calendar

import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.User
import com.elterix.android.bookerobject.VolleyErrorExtended
import resource.Resource2

class UpdateAppointmentNotesLoader(
    val liveData: MutableLiveData<Resource2<Appointment>>,
    val viewModel: AppointmentViewModel,
    val updatedAppointment: Appointment,
    val originalAppointment: Appointment)
{

    suspend operator fun invoke() = try
    {
        // Runs for every user, whatever the permission check below decides.
        viewModel.bookerRepository.updateAppointmentAddons(updatedAppointment, originalAppointment)
        val updateResult = when {
            // With create permission the whole appointment is saved, including the customer
            // notification flag and the payment; otherwise only its id and notes are sent.
            User.getCurrentUser().isAllowCreateAppointment -> viewModel.bookerRepository.updateAppointment(
                updatedAppointment,
                viewModel.notifyCustomer,
                null,
                viewModel.appointmentPayment)
            else -> viewModel.bookerRepository.updateAppointmentNotes(updatedAppointment.id, updatedAppointment.notes)
        }
        val updateAppointment = updateResult.appointment
        if(updateAppointment is BookerResult)
            if(!updateAppointment.isSuccess)
                // The error is passed as the cause of a plain Throwable rather than thrown itself.
                throw Throwable(
                    VolleyErrorExtended(
                        updateAppointment.errorCode,
                        updateAppointment.errorMessage,
                        updateAppointment.argumentErrors
                    )
                )

        liveData.value = Resource2.success(updateAppointment)
    }
    catch(e: Throwable)
    {
        e.printStackTrace()
        // Both this path and the success path write to liveData, so invoke belongs on the main
        // thread.
        liveData.ErrorValue(e)
    }
}
