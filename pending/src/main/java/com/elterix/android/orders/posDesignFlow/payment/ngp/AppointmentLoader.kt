/*
 * Fetches one appointment by id through the view model's repository and passes the outcome to
 * liveData.i as a Resource2: LOADED with the raw response, or FAILED with the throwable's message
 * and the throwable itself.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp

import androidx.lifecycle.j0_2

import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended

import resource.Resource2

class AppointmentLoader(
    private val liveData: j0_2<Resource2<Any?>>,
    private val viewModel: NGPViewModel,
    private val appointmentId: Long
) {
    suspend fun run() {
        try {
            val response = viewModel.repository.getAppointmentAPICall(appointmentId)
            // Only a BookerResult is checked for success, and any other response type is passed on
            // as LOADED unchanged. A failed BookerResult is wrapped in a VolleyErrorExtended with
            // its code, message and argument errors, then thrown so the catch below reports it as
            // FAILED.
            if (response is BookerResult &&
                !response.isSuccess
            ) {
                throw Throwable(
                    VolleyErrorExtended(
                        response.errorCode,
                        response.errorMessage,
                        response.argumentErrors
                    )
                )
            }
            liveData.i(Resource2(NetworkState.LOADED, response, null, null))
        } catch (t: Throwable) {
            t.printStackTrace()
            liveData.i(Resource2(NetworkState.FAILED, null, t.message, t))
        }
    }
}
