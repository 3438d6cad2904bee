/*
 * Sends edited title, notes and profile flag for the customer photo named by photoId through the
 * repository, and reports success or failure on the LiveData rather than to the caller.
 */
package com.elterix.android.customer.Info

import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.VolleyErrorExtended
import network.NetworkResult

suspend fun updateCustomerImage(mediatorLiveData: MutableLiveData<NetworkResult<Any>>, model: CustomerProfileInfoViewModel, customer: Customer, photoId:Long, title:String, notes:String, isProfilePic:Boolean){
        try {
            val result = model.repository.updateCustomerImage(customer, photoId, title, notes, isProfilePic)
            // Results of any other type skip this check and are posted as LOADED.
            if(result is BookerResult) {
                if (!result.isSuccess) {
                    // The error code, message and argument errors travel inside the thrown
                    // wrapper's cause, so observers can read them from the posted error rather
                    // than from the data field.
                    throw Throwable(
                        VolleyErrorExtended(
                            result.errorCode,
                            result.errorMessage,
                            result.argumentErrors
                        )
                    )
                }
            }
            mediatorLiveData.postValue(NetworkResult(NetworkState.LOADED, result, null, null))
    }catch (error:Throwable){
        error.printStackTrace()
        mediatorLiveData.postValue(NetworkResult(NetworkState.FAILED, null, error.message, error))
    }
}
