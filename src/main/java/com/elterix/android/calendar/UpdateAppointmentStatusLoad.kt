package com.elterix.android.calendar

import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.BookerApi
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.SingleAppointmentResult
import com.elterix.android.bookerobject.Appointment
import network.NetworkResult

/**
 * Attempts to change an [Appointment]'s status
 *
 * @param liveData A pointer to the class' liveData.
 * @param viewModel A pointer to the instance of the AppointmentViewModel.
 * @param appointment The appointment being changed.
 * @param status The new status of the [Appointment].
 */
suspend fun updateAppointmentStatusLoad(
    liveData: MutableLiveData<NetworkResult<Any?>>,
    viewModel: AppointmentViewModel,
    appointment: Appointment,
    status: BookerApi.AppointmentStatus
) {
    try {
        // Any other response type throws a ClassCastException, which is posted as FAILED with its
        // message.
        val response = viewModel.repository.updateAppointmentStatus(appointment, status) as SingleAppointmentResult
        // This is not asserted non-null, so a null appointment is still posted as LOADED.
        val successful = response.appointment
        liveData.postValue(NetworkResult(NetworkState.LOADED, successful, null, null))
    } catch (exception: Throwable) {
        exception.printStackTrace()
        // Failures carry no data, only the message and the exception.
        liveData.postValue(NetworkResult(NetworkState.FAILED, null, exception.message, exception))
    }
}
