/*
 * Asks the repository to resend forms for the view model's current customer and passes the outcome
 * to result as a Resource. It is LOADED with the response, or FAILED with the error message and
 * throwable.
 */
package com.elterix.android.calendar.drawer.clientForms.formsList

import androidx.lifecycle.j0_2

import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended

import resource.Resource

suspend fun loadResendForms(result: j0_2<Resource<Any?>>, viewModel: ClientFormsViewModel) {
    try {
        val repository = viewModel.repository
        val id = viewModel.customer.id
        val response = repository.resendClientForms(  id)

            // Only a BookerResult is checked; any other response type counts as success.
            if(response is BookerResult) {
                // Throwable(cause) takes cause.toString() as its message, so the FAILED message is
                // the VolleyErrorExtended's string form.
                if (!response.isSuccess) throw Throwable(VolleyErrorExtended(response.errorCode, response.errorMessage, response.argumentErrors))
            }

        result.i(
            Resource(
                NetworkState.LOADED,
                response,
                null,
                null
            ))
    } catch (e: Throwable) {
        e.printStackTrace()
        result.i(
            Resource(NetworkState.FAILED,
                null,
                e.message,
                e
            ))
    }
}
