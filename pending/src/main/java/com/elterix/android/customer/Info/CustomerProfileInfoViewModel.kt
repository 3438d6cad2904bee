package com.elterix.android.customer.Info

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.k0_2
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Customer
import network.NetworkResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Each operation reports through its own LiveData, so separate loads never overwrite each other's
 * results.
 */
class CustomerProfileInfoViewModel(val repository: BookerRepository) : ViewModel() {

    val customerLiveData = k0_2<NetworkResult<Customer>>()
    val profileInfoLiveData = k0_2<NetworkResult<Customer>>()
    val imageLiveData = k0_2<NetworkResult<Customer>>()
    val photoUploadLiveData = k0_2<NetworkResult<Customer>>()
    val imageUpdateLiveData = k0_2<NetworkResult<Customer>>()
    val sectionLiveData = k0_2<NetworkResult<Any>>()
    val  statusLiveData = k0_2<NetworkResult<Any>>()

    fun loadCProfileInfoCustomer(customerId: Long) {
        // Every call creates a fresh scope on Dispatchers.IO, so concurrent calls are not
        // cancelled or deduplicated.
        val scope = CoroutineScope(Dispatchers.IO)
        // The LOADING result with no data is handed over before the coroutine starts, so observers
        // see it before any repository outcome.
        profileInfoLiveData.i(NetworkResult(NetworkState.LOADING, null, null, null))
        scope.launch {
            // The repository receives the target LiveData and this ViewModel and delivers the
            // outcome there itself.
            repository.loadProfileCustomerLiveData(profileInfoLiveData, this@CustomerProfileInfoViewModel ,customerId)
        }
    }

    fun loadCustomer(customerId: Long) {
        val scope = CoroutineScope(Dispatchers.IO)
        customerLiveData.i(NetworkResult(NetworkState.LOADING, null, null, null))
        scope.launch {
            repository.loadCustomerLiveData(customerLiveData, this@CustomerProfileInfoViewModel,customerId)
        }
    }

    fun updateCustomerImage(customer: Customer, imageId: Long, title: String, notes: String, isGlobal: Boolean) {
        val scope = CoroutineScope(Dispatchers.IO)
        imageUpdateLiveData.i(NetworkResult(NetworkState.LOADING, null, null, null))
        scope.launch {
            repository.updateCustomerImageLiveData(imageUpdateLiveData, this@CustomerProfileInfoViewModel, customer, imageId, title, notes, isGlobal)
        }
    }

    fun uploadCustomerProfilePhoto(customer: Customer, image: Bitmap) {
        val scope = CoroutineScope(Dispatchers.IO)
        photoUploadLiveData.i(
            NetworkResult(
                NetworkState.LOADING,
                null,
                null,
                null
            )
        )
        scope.launch {
            // The true flag is passed as given to the repository upload.
            repository.uploadProfilePhotoLiveData(photoUploadLiveData, this@CustomerProfileInfoViewModel, customer,true, image)
        }
    }

}
