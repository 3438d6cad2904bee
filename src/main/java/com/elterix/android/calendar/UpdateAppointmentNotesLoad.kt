package com.elterix.android.calendar

import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.SingleAppointmentResult
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.User
import network.NetworkResult

/**
 * Updates an appointment
 *
 * @param liveData A pointer to the class' liveData.
 * @param viewModel A pointer to the instance of the AppointmentViewModel.
 * @param updatedAppointment The new appointment information.
 * @param originalAppointment The original appointment.
 */
suspend fun updateAppointmentNotesLoad(
    liveData: MutableLiveData<NetworkResult<Any?>>,
    viewModel: AppointmentViewModel,
    updatedAppointment: Appointment,
    originalAppointment: Appointment
) {
    try {
        // Addons are updated first; if that throws, no appointment or notes update is sent.
        viewModel.repository.updateAppointmentAddons(updatedAppointment, originalAppointment)
        // Users allowed to create appointments send the full update; others send only the notes by
        // id.
        val response = if(User.getCurrentUser().isAllowCreateAppointment) {
            viewModel.repository.updateAppointment(
                updatedAppointment, viewModel.roomView, null, viewModel.payment
            )
        } else {
            viewModel.repository.updateAppointmentNotes(
                updatedAppointment.id, updatedAppointment.notes
            )
        }
        // A different response type or a null appointment throws and is posted as FAILED.
        val notesResponse = response as SingleAppointmentResult
        val successfulReason = notesResponse.appointment!!
        liveData.postValue(NetworkResult(NetworkState.LOADED, successfulReason, null, null))
    } catch (exception: Throwable) {
        exception.printStackTrace()
        liveData.postValue(NetworkResult(NetworkState.FAILED, null, exception.message, exception))
    }
}
