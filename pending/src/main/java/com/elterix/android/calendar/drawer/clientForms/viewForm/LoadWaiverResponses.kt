/*
 * Fetches the waiver for externalFormId through the view model's repository and posts the outcome
 * to resource, which is LOADED with the response or FAILED with the error.
 */
package com.elterix.android.calendar.drawer.clientForms.viewForm

import androidx.lifecycle.MutableLiveData

import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended

import resource.Resource2

suspend fun LoadWaiverResponses(
    resource: MutableLiveData<Resource2>,
    viewModel: ViewCompletedFormsViewModel,
    externalFormId: String
) {
    runCatching {
        val networkResponse = viewModel.repository.getWaiver(externalFormId)
        // A BookerResult that reports failure is thrown as an error, so it reaches the same FAILED
        // branch as exceptions from getWaiver.
        if (networkResponse is BookerResult && !networkResponse.isSuccess) {
            throw Throwable(VolleyErrorExtended(networkResponse.errorCode, networkResponse.errorMessage, networkResponse.argumentErrors))
        }
        resource.postValue(
            Resource2(
                NetworkState.LOADED,
                networkResponse
            )
        )
    }.onFailure { throwable ->
        throwable.printStackTrace()
        // postValue lets this run off the main thread.
        resource.postValue(Resource2(NetworkState.FAILED, null, throwable.message, throwable))
    }
}
