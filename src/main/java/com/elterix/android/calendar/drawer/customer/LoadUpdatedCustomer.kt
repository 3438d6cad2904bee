/*
 * Sends an updated customer through the view model's repository and reports the result on
 * resource, posting LOADED with the response or FAILED with the message and throwable.
 */
package com.elterix.android.calendar.drawer.customer

import androidx.lifecycle.MutableLiveData

import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.VolleyErrorExtended

import network.NetworkResult

suspend fun LoadUpdatedCustomer(
    resource: MutableLiveData<NetworkResult<*>>,
    viewModel: CustomerContactViewModel,
    updatedCustomer: Customer
) {
    runCatching {
        val networkResponse = viewModel.repository.updateCustomer(updatedCustomer)
        // A failed BookerResult becomes a thrown Throwable whose cause carries the error code,
        // message and argument errors.
        if (networkResponse is BookerResult && !networkResponse.isSuccess) {
            throw Throwable(
                VolleyErrorExtended(
                    networkResponse.errorCode,
                    networkResponse.errorMessage,
                    networkResponse.argumentErrors
                )
            )
        }
        resource.postValue(
            NetworkResult(
                NetworkState.LOADED,
                networkResponse
            )
        )
    }.onFailure { throwable ->
        throwable.printStackTrace()
        // For a wrapped BookerResult error, message is the cause's toString(), because
        // Throwable(cause) sets it that way.
        resource.postValue(NetworkResult(NetworkState.FAILED, null, throwable.message, throwable))
    }
}
