/*
 * Fetches a customer by id and posts the outcome to the given LiveData: LOADED with the result, or
 * FAILED with the error's message and the error itself.
 */
package com.elterix.android.calendar.drawer.payment

import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended
import network.NetworkResult

suspend fun loadCustomerAfterRefresh(liveData: MutableLiveData<NetworkResult<Any>>, repository: BookerRepository, id: Long) {
    try {
        val result = repository.getCustomer(id)
        // An unsuccessful BookerResult is thrown so that it takes the catch path, and the wrapping
        // Throwable's message becomes the wrapped error's toString().
        if (result is BookerResult && !result.isSuccess) throw Throwable(VolleyErrorExtended(result.errorCode,result.errorMessage, result.argumentErrors))
        liveData.postValue(NetworkResult(NetworkState.LOADED, result, null, null))
    } catch(e : Throwable) {
        e.printStackTrace()
        liveData.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
    }
}
