/*
 * Uploads a bitmap for a customer through the repository and reports the outcome on the LiveData;
 * the caller's isProfilePic flag is forwarded unchanged rather than fixed by this function.
 */
package com.elterix.android.customer.Info

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.VolleyErrorExtended
import network.NetworkResult

suspend fun uploadCustomerProfilePhoto(mediatorLiveData: MutableLiveData<NetworkResult<Any>>, model: CustomerProfileInfoViewModel, customer: Customer, isProfilePic:Boolean, image: Bitmap){
    try {
        val result = model.repository.uploadCustomerImage(customer, isProfilePic, image)
        // Failure is detected only on a BookerResult; anything else returned is posted with
        // LOADED.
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
        // The response goes out typed as Any, so observers must cast it; the message and error
        // fields stay null on success.
        mediatorLiveData.postValue(NetworkResult(NetworkState.LOADED, result, null, null))
    }catch (error:Throwable){
        error.printStackTrace()
        // A FAILED entry holds null data together with the message and the throwable itself.
        mediatorLiveData.postValue(NetworkResult(NetworkState.FAILED, null, error.message, error))
    }
}
