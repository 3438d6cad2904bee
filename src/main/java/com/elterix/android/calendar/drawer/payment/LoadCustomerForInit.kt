/*
 * Loads the customer for initial setup and posts LOADED or FAILED to the LiveData, in the same
 * shape as the refresh-time customer load.
 */
package com.elterix.android.calendar.drawer.payment

import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended
import network.NetworkResult

suspend fun loadCustomerForInit(liveData: MutableLiveData<NetworkResult<Any>>, repository: BookerRepository, customerID: Long){
    try {
        val result = repository.getCustomer(customerID)
        if (result is BookerResult && !result.isSuccess) throw Throwable(VolleyErrorExtended(result.errorCode,result.errorMessage, result.argumentErrors))
        // A result that is not a BookerResult is posted as LOADED without any success check.
        liveData.postValue(NetworkResult(NetworkState.LOADED, result, null, null))
    } catch(e : Throwable) {
        e.printStackTrace()
        liveData.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
    }

}
