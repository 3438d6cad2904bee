/*
 * Loads the service list once on creation and adds a chosen service to the current order,
 * reporting each request as LOADING, then LOADED or FAILED. Requests run in a private IO coroutine
 * scope. An add result goes to a private LiveData, which a mediator pairs with its service and, on
 * success, copies the returned order into the order LiveData.
 */
package com.elterix.android.orders.posDesignFlow.services

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.Service
import com.elterix.android.bookerobject.VolleyErrorExtended
import network.NetworkResult
import livedata.OrderLiveData
import kotlin.Pair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ServicesViewModel (
        private val repository: BookerRepository
        ): ViewModel() {

    var scope = CoroutineScope(Dispatchers.IO)
    val order = OrderLiveData
    val services = MutableLiveData<NetworkResult<Any>>()
    val addServiceProgress = MediatorLiveData<Pair<NetworkResult<Order>, Service>>()
    private val addService = MutableLiveData<NetworkResult<Order>>()
    private val serviceLiveData = MutableLiveData<Service>()

    init {
        val scope = this.scope
        this.services.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        scope.launch {
            try {
                val result = repository.getServices()
                // A failed BookerResult is wrapped in a Throwable so it takes the catch path,
                // where FAILED carries that Throwable and its message, built from the wrapped
                // error.
                if (result is BookerResult && !result.isSuccess) throw Throwable(VolleyErrorExtended(result.errorCode, result.errorMessage, result.argumentErrors))
                services.postValue(NetworkResult(NetworkState.LOADED, result, null, null))
            } catch (e: Throwable) {
                e.printStackTrace()
                services.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
            }
        }

        // Once the add request finishes, update the current order and report the result with the added service
        addServiceProgress.addSource(addService) {
            if(it?.state == NetworkState.LOADED) {
                order.postValue(it.data)
            }
            // Also runs for the LOADING value, so both non-null assertions rely on the service
            // being posted before the LOADING state, as addServiceToOrder does.
            addServiceProgress.postValue(Pair(it!!, serviceLiveData.value!!))
        }
    }

    fun addServiceToOrder(service: Service){
        this.serviceLiveData.postValue(service)
        val scope = this.scope
        this.addService.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        scope.launch {
            try {
                // The current order must already be set, since a null order throws inside the try
                // and is reported as FAILED.
                val result = repository.addServiceToOrder(
                    order.value!!.id,
                    service.serviceID.toLong() )
                if (result is BookerResult && !result.isSuccess) throw Throwable(VolleyErrorExtended(result.errorCode, result.errorMessage, result.argumentErrors))
                // Both values are set at once on the main thread, service first, so the mediator
                // pairs the result with the matching service.
                withContext(Dispatchers.Main) {
                    serviceLiveData.value = service
                    this@ServicesViewModel.addService.value = NetworkResult(NetworkState.LOADED, result, null, null)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    serviceLiveData.value = service
                    addService.value = NetworkResult(NetworkState.FAILED, null, e.message, e)
                }
            }
        }
    }

    override fun onCleared() {
        // The scope is not tied to the ViewModel, so without this cancel pending requests keep
        // running and posting after it is cleared.
        scope.cancel()
        super.onCleared()
    }
}
