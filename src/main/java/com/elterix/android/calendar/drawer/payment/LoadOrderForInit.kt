/*
 * Loads an order by id and posts LOADED or FAILED to the given LiveData.
 */
package com.elterix.android.calendar.drawer.payment

import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended
import network.NetworkResult

suspend fun loadOrderForInit(liveData: MutableLiveData<NetworkResult<Any>>, repository: BookerRepository, oid: Long) {
    try {
        // Only the result's order is handed on, so an unsuccessful result arrives as no order.
        val result = repository.getOrder(oid) ?: throw Throwable("Order $oid was not found")
        if (result is BookerResult && !result.isSuccess) throw Throwable(VolleyErrorExtended(result.errorCode,result.errorMessage, result.argumentErrors))
        // Reaching this line means the order was non-null and was not an unsuccessful
        // BookerResult, so LOADED always carries data.
        liveData.postValue(NetworkResult(NetworkState.LOADED, result, null, null))
    } catch(e : Throwable) {
        e.printStackTrace()
        // When no order is found, e.message is the text naming the id; for an unsuccessful result,
        // it is the wrapped error's toString().
        liveData.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
    }
}
