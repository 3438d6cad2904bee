/*
 * Cancels an appointment by id through the view model's repository and posts to the given LiveData
 * either LOADED with the raw result or FAILED with the message and throwable.
 */
package com.elterix.android.calendar

import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.CancellationPolicy
import com.elterix.android.bookerobject.VolleyErrorExtended
import network.NetworkResult

internal suspend fun loadCancelAppointment(liveData: MutableLiveData<NetworkResult<Any?>>, viewModel: AppointmentViewModel, Id: Long, reason: CancellationPolicy.Item?, waiveFee: Boolean) {
        try {
            val result = viewModel.repository.cancelAppointment(Id, reason, waiveFee)
            // Only a BookerResult is checked, and any other result type is posted as LOADED
            // unchanged. An unsuccessful one is thrown so that it reaches the FAILED branch below.
            if(result is BookerResult) {
                if(!result.isSuccess){
                    throw Throwable(VolleyErrorExtended(result.errorCode, result.errorMessage, result.argumentErrors))
                }
            }
            liveData.postValue(NetworkResult(NetworkState.LOADED, result, null, null))
        } catch (e: Throwable) {
            e.printStackTrace()
            liveData.postValue(
                NetworkResult(
                    NetworkState.FAILED,
                    null,
                    e.message,
                    e
                )
            )
        }

}
