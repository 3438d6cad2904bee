/*
 * Uploads a bitmap for a customer through the repository, passing isProfilePic along unchanged,
 * and posts either LOADED with the response or FAILED with the error to the LiveData.
 */
package com.elterix.android.customer.Info

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.VolleyErrorExtended
import network.NetworkResult

suspend fun uploadCustomerPhoto(mediatorLiveData: MutableLiveData<NetworkResult<Any>>, model: CustomerProfileInfoViewModel, customer: Customer, isProfilePic:Boolean, image: Bitmap){
    try {
        val result = model.repository.uploadCustomerImage(customer, isProfilePic, image)
        // Only a failed BookerResult becomes an error; other response types are posted as they
        // arrive.
        if(result is BookerResult) {
            if (!result.isSuccess) {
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
        // When the failure came from the check above, the message posted next is the wrapped
        // cause's toString().
        error.printStackTrace()
        mediatorLiveData.postValue(NetworkResult(NetworkState.FAILED, null, error.message, error))
    }
}
