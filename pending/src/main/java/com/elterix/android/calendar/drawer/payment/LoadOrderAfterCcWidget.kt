/*
 * Fetches an order by id and posts the outcome to the given LiveData, LOADED with the result or
 * FAILED with the error; postValue lets this run off the main thread.
 */
package com.elterix.android.calendar.drawer.payment

import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended
import network.NetworkResult

suspend fun loadOrderAfterCcWidget(liveData: MutableLiveData<NetworkResult<Any>>, repository: BookerRepository, oid: Long) {
    try {
        val result = repository.getOrder(oid)
        if (result is BookerResult && !result.isSuccess) throw Throwable(VolleyErrorExtended(result.errorCode,result.errorMessage, result.argumentErrors))
        liveData.postValue(NetworkResult(NetworkState.LOADED, result, null, null))
    } catch(e : Throwable) {
        e.printStackTrace()
        // Both a thrown repository error and an unsuccessful result end here and are posted with
        // null data and the throwable's message.
        liveData.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
    }
}
