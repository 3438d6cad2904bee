/*
 * Loads the waiver forms for one appointment and posts them into res. A BookerResult that reports
 * failure is turned into a thrown error and posted as FAILED. Any other returned value, including
 * null, is posted as LOADED unchanged.
 */
package com.elterix.android.calendar

import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended
import network.NetworkResult

internal suspend fun AppointmentViewModel.loadWaiverFormsInto(
    res: MutableLiveData<NetworkResult<Any?>>,
    appointmentID: Long
) {
    try {
        val apptWaiverForms: Any? = repository.getAppointmentWaiverForms(appointmentID)
        if (apptWaiverForms is BookerResult) {
            if (!apptWaiverForms.isSuccess) {
                // Wrapping the VolleyErrorExtended as the cause makes e.message the cause's
                // toString() in the catch below, while e.cause keeps the code and argument errors.
                throw Throwable(
                    VolleyErrorExtended(
                        apptWaiverForms.errorCode,
                        apptWaiverForms.errorMessage,
                        apptWaiverForms.argumentErrors
                    )
                )
            }
        }
        // The data keeps the repository's own type, so observers must check what they received.
        res.postValue(
            NetworkResult(
                NetworkState.LOADED,
                apptWaiverForms,
                null,
                null
            )
        )
    } catch (e: Throwable) {
        e.printStackTrace()
        res.postValue(
            NetworkResult(
                NetworkState.FAILED,
                null,
                e.message,
                e
            )
        )
    }
}
