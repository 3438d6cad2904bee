/*
 * Requests the customer with the given id from the view model's repository and publishes it to the
 * LiveData, turning a failed BookerResult or any thrown error into a FAILED entry.
 */
package com.elterix.android.customer.Info

import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.bookerobject.Customer
import network.NetworkResult

suspend fun loadCustomer(mediatorLiveData: MutableLiveData<NetworkResult<Customer>>, model: CustomerProfileInfoViewModel, customerId:Long){
    try {
        val result = model.repository.getCustomer(customerId)
        if (result is BookerResult && !result.isSuccess) {
            throw Throwable(
                VolleyErrorExtended(
                    result.errorCode,
                    result.errorMessage,
                    result.argumentErrors
                )
            )
        }
        // postValue lets this run off the main thread; if several values are posted before the
        // main thread handles them, observers see only the last one.
        mediatorLiveData.postValue(NetworkResult(NetworkState.LOADED, result, null, null))
    }catch (error:Throwable){
        error.printStackTrace()
        mediatorLiveData.postValue(NetworkResult(NetworkState.FAILED, null, error.message, error))
    }
}
