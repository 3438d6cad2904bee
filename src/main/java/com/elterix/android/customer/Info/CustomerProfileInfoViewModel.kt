/*
 * Runs the customer profile requests for the profile info screen off the main thread and reports
 * each one through its own LiveData. Each public method first posts a LOADING NetworkResult with
 * no data to its LiveData. It then launches a coroutine on Dispatchers.IO that calls the top-level
 * function of the same name in this package, passing that LiveData and this ViewModel so that
 * function can post the outcome. Observers therefore watch one LiveData per operation.
 */
package com.elterix.android.customer.Info

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Customer
import network.NetworkResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CustomerProfileInfoViewModel(val repository: BookerRepository) : ViewModel() {

    /**
     * loadCustomer feeds customerLiveData and loadCProfileInfoCustomer feeds profileInfoLiveData,
     * even though both carry a Customer.
     */
    val customerLiveData = MutableLiveData<NetworkResult<Customer>>()
    val profileInfoLiveData = MutableLiveData<NetworkResult<Customer>>()
    val imageLiveData = MutableLiveData<NetworkResult<Any>>()
    val photoUploadLiveData = MutableLiveData<NetworkResult<Any>>()
    val imageUpdateLiveData = MutableLiveData<NetworkResult<Any>>()
    /**
     * No method of this class writes to sectionLiveData or statusLiveData.
     */
    val sectionLiveData = MutableLiveData<String>()
    val  statusLiveData = MutableLiveData<String>()

    fun loadCProfileInfoCustomer(customerId: Long) {
        // Every call launches its own coroutine on Dispatchers.IO, so concurrent calls are not
        // cancelled or deduplicated.
        // The LOADING result with no data is handed over before the coroutine starts, so observers
        // see it before any repository outcome.
        profileInfoLiveData.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        viewModelScope.launch(Dispatchers.IO) {
            com.elterix.android.customer.Info.loadCProfileInfoCustomer(profileInfoLiveData, this@CustomerProfileInfoViewModel ,customerId)
        }
    }

    fun loadCustomer(customerId: Long) {
        customerLiveData.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        viewModelScope.launch(Dispatchers.IO) {
            com.elterix.android.customer.Info.loadCustomer(customerLiveData, this@CustomerProfileInfoViewModel,customerId)
        }
    }

    fun updateCustomerImage(customer: Customer, imageId: Long, title: String, notes: String, isGlobal: Boolean) {
        // Each call makes a new CoroutineScope instead of using viewModelScope, so this job and
        // the two upload jobs below keep running after the ViewModel is cleared.
        val scope = CoroutineScope(Dispatchers.IO)
        imageUpdateLiveData.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        scope.launch {
            com.elterix.android.customer.Info.updateCustomerImage(imageUpdateLiveData, this@CustomerProfileInfoViewModel, customer, imageId, title, notes, isGlobal)
        }
    }

    fun uploadCustomerProfilePhoto(customer: Customer, image: Bitmap) {
        val scope = CoroutineScope(Dispatchers.IO)
        photoUploadLiveData.postValue(
            NetworkResult(
                NetworkState.LOADING,
                null,
                null,
                null
            )
        )
        scope.launch {
            // The profile-picture flag is always true here, and results go to photoUploadLiveData
            // rather than imageLiveData.
            com.elterix.android.customer.Info.uploadCustomerProfilePhoto(photoUploadLiveData, this@CustomerProfileInfoViewModel, customer,true, image)
        }
    }

    /**
     * This follows the same upload path as uploadCustomerProfilePhoto, but the caller chooses
     * isProfilePic and results go to imageLiveData.
     */
    fun uploadCustomerPhoto(customer: Customer, image: Bitmap, isProfilePic: Boolean) {
        val scope = CoroutineScope(Dispatchers.IO)
        imageLiveData.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        scope.launch {
            com.elterix.android.customer.Info.uploadCustomerPhoto(imageLiveData, this@CustomerProfileInfoViewModel, customer, isProfilePic, image)
        }
    }

}
