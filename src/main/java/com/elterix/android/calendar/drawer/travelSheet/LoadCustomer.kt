/*
 * Fetches one customer by id through the view model's repository and posts the outcome to the
 * supplied LiveData: LOADED with the raw response, or FAILED with the error message and throwable.
 */
package com.elterix.android.calendar.drawer.travelSheet

import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended
import network.NetworkResult

internal suspend fun TravelSheetViewModel.loadCustomer(
    customerLiveData: MutableLiveData<NetworkResult<Any?>>,
    customerId: Long
) {
    try {
        val response = repository.getCustomer(customerId)
        // A BookerResult that reports failure is thrown so that it reaches the same catch path as
        // any other error. A response of any other type is posted as LOADED without being checked.
        if (response is BookerResult && !response.isSuccess) {
            val volleyErrorException =
                VolleyErrorExtended(
                    response.errorCode,
                    response.errorMessage,
                    response.argumentErrors
                )
            throw Throwable(volleyErrorException)
        }
        customerLiveData.postValue(NetworkResult(NetworkState.LOADED, response, null, null))
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        customerLiveData.postValue(NetworkResult(NetworkState.FAILED, null, throwable.message, throwable))
    }
}
