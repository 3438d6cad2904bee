/*
 * Fetches one customer by id through the view model's repository and reports the outcome on the
 * given LiveData as a LOADED or FAILED NetworkResult, instead of throwing to the caller.
 */
package com.elterix.android.customer.Info

import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.bookerobject.Customer
import network.NetworkResult

suspend fun loadCProfileInfoCustomer(mediatorLiveData: MutableLiveData<NetworkResult<Customer>>, model: CustomerProfileInfoViewModel, customerId:Long){
    try {
        val result = model.repository.getCustomer(customerId)
        // Only a BookerResult is checked, so a result of any other type, null included, is posted
        // as a success.
        if (result is BookerResult && !result.isSuccess) {
            // Because the error is passed as the cause, the caught Throwable's message is the
            // cause's toString().
            throw Throwable(
                VolleyErrorExtended(
                    result.errorCode,
                    result.errorMessage,
                    result.argumentErrors
                )
            )
        }
        mediatorLiveData.postValue(NetworkResult(NetworkState.LOADED, result, null, null))
    }catch (error:Throwable){
        error.printStackTrace()
        mediatorLiveData.postValue(NetworkResult(NetworkState.FAILED, null, error.message, error))
    }
}
