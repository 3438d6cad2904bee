/*
 * Asks the repository whether an appointment treatment can be booked and posts the result to the
 * LiveData as a NetworkResult. A successful reply is posted as LOADED. A BookerResult that reports
 * failure, or any thrown error, is posted as FAILED with the error's message.
 */
package com.elterix.android.calendar

import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.AppointmentTreatment
import com.elterix.android.bookerobject.VolleyErrorExtended
import network.NetworkResult

suspend fun findAppointmentTreatmentAvailability(networkFetchLiveData: MutableLiveData<NetworkResult<Any?>>, viewModel: AppointmentViewModel, treatment: AppointmentTreatment) {
    try {
        val availableResult = viewModel.repository.findAppointmentTreatmentAvailability(treatment, null, null, null)
        // The failed result's code, message and argument errors are packed into
        // VolleyErrorExtended, so observers get them through the exception field.
        if (availableResult is BookerResult) {
            if (!availableResult.isSuccess) {
                throw Throwable(VolleyErrorExtended(availableResult.errorCode, availableResult.errorMessage, availableResult.argumentErrors))
            }
        }
        networkFetchLiveData.postValue(NetworkResult(NetworkState.LOADED, availableResult, null, null))
    } catch (e: Throwable) {
        e.printStackTrace()
        networkFetchLiveData.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
    }
}
