/*
 * Holds the order the user is working on and a search filter for the order lists. The three order
 * operations follow the same path: post a LOADING result, call the repository on an IO coroutine,
 * then post either a success wrapping the returned order or FAILED with the exception's message
 * and throwable. Every outcome goes into the same selectedOrder stream, so observers see one
 * sequence of loading and result states whichever call started it.
 */
package com.elterix.android.orders.posDesignFlow.manageOrders

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Order
import common.Event
import network.NetworkResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ManageOrdersViewModel(val repository : BookerRepository) : ViewModel() {
    /**
     * Each value is wrapped in an Event before it is posted.
     */
    private val _selectedOrder : MediatorLiveData<Event<NetworkResult<Order>>> = MediatorLiveData()
    /**
     * The private setter means other classes change the filter only through updateSearchText.
     */
    var filter : MutableLiveData<String?> = MutableLiveData()
        private set

    val selectedOrder : MediatorLiveData<Event<NetworkResult<Order>>>
        get() = _selectedOrder

    fun createNewOrder() {
        val scope = CoroutineScope(Dispatchers.IO)
        // LOADING is posted before the coroutine starts, so observers see it ahead of any success
        // or failure.
        selectedOrder.postValue(Event(NetworkResult(NetworkState.LOADING, null, null, null)))
        scope.launch {
            try {
                selectedOrder.postValue(Event(NetworkResult.toSuccess(repository.createOrder())))
            } catch (t : Throwable) {
                selectedOrder.postValue(Event(NetworkResult(NetworkState.FAILED, null, t.message, t)))
            }
        }
    }

    fun selectOrder(orderId : Long) {
        val scope = CoroutineScope(Dispatchers.IO)
        selectedOrder.postValue(Event(NetworkResult(NetworkState.LOADING, null, null, null)))
        scope.launch {
            try {
                selectedOrder.postValue(Event(NetworkResult.toSuccess(repository.getOrder(orderId))))
            } catch (t : Throwable) {
                selectedOrder.postValue(Event(NetworkResult(NetworkState.FAILED, null, t.message, t)))
            }
        }
    }

    fun updateOrderState(order : Order) {
        val scope = CoroutineScope(Dispatchers.IO)
        selectedOrder.postValue(Event(NetworkResult(NetworkState.LOADING, null, null, null)))
        scope.launch {
            try {
                // The order is set to state 1 and then read back, so the success carries the order
                // as the repository returns it; if setOrderState throws, getOrder is skipped and
                // FAILED is posted.
                repository.setOrderState(order.id, 1)
                selectedOrder.postValue(Event(NetworkResult.toSuccess(repository.getOrder(order.id))))
            } catch (t : Throwable) {
                selectedOrder.postValue(Event(NetworkResult(NetworkState.FAILED, null, t.message, t)))
            }
        }
    }

    fun updateSearchText(input : String?) {
        // postValue hands the value to the main thread, so this may be called from any thread; if
        // several calls come before delivery, only the last value reaches observers.
        filter.postValue(input)
    }
}
