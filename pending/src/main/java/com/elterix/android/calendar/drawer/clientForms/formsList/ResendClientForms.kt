/*
 * Asks the repository to resend the current appointment's client forms and posts the outcome to
 * the given live data: LOADED with the repository's return value, or FAILED with the caught
 * exception and its message.
 */
package com.elterix.android.calendar.drawer.clientForms.formsList

import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended
import network.NetworkResult

suspend fun AppointmentFormsViewModel.resendForms(liveNetworkResult: MutableLiveData<NetworkResult<*>>) {
    try {
        val result = repository.resendClientForms(appointment.id)
        // A BookerResult marked unsuccessful is thrown as a Throwable built from its error code,
        // message and argument errors, so the catch block posts FAILED for it just as for any
        // other failure.
        if (result is BookerResult && !result.isSuccess) {
            throw Throwable(
                VolleyErrorExtended(
                    result.errorCode,
                    result.errorMessage,
                    result.argumentErrors
                )
            )
        }
        // LiveData.setValue throws when not called on the main thread, so this function must
        // resume there.
        liveNetworkResult.setValue(NetworkResult(NetworkState.LOADED, result, null, null))

    } catch (ex: Throwable) {
        ex.printStackTrace()
        liveNetworkResult.value = NetworkResult(NetworkState.FAILED, null, ex.message, ex)
    }

}
