/*
 * Fetches an order by its ID from the repository and posts a NetworkResult to the LiveData. A
 * missing order and an unsuccessful BookerResult both end as FAILED.
 */
package com.elterix.android.calendar

import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended
import androidx.lifecycle.MutableLiveData
import network.NetworkResult

public suspend fun AppointmentViewModel.getOrderLoad(liveData: MutableLiveData<NetworkResult<Any?>>, orderId: Long) {
    try {
        // The repository hands on only the result's order, so an unsuccessful result arrives as
        // no order at all.
        val response = repository.getOrder(orderId) ?: throw Throwable("Order $orderId was not found")

        if (response is BookerResult && !response.isSuccess) {
            throw Throwable(VolleyErrorExtended(response.errorCode, response.errorMessage, response.argumentErrors))
        }

        liveData.postValue(NetworkResult(NetworkState.LOADED, response, null, null))
    } catch (e: Throwable) {
        e.printStackTrace()
        liveData.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
    }
}
