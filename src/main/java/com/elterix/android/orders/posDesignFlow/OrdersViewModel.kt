/*
 * Loads an order and sets its state through the repository, reporting each LOADING, LOADED or
 * FAILED result as an Event in LiveData. Coroutines on the IO dispatcher post into private
 * MutableLiveData sources that the public mediators forward, and updateOrderState takes its id
 * from the order that selectedOrder last held.
 */
package com.elterix.android.orders.posDesignFlow

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Order
import common.Event
import network.NetworkResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OrdersViewModel(val repository: BookerRepository) : ViewModel() {

    val selectedOrder: MediatorLiveData<Event<NetworkResult<Order?>>> = MediatorLiveData()
    private val orderProgress: MutableLiveData<NetworkResult<Order?>> = MutableLiveData()

    val orderStateErrorProgress: MediatorLiveData<Event<NetworkResult<Order?>>> = MediatorLiveData()
    val orderState: MediatorLiveData<Event<NetworkResult<Order?>>> = MediatorLiveData()
    private val orderStateError: MutableLiveData<NetworkResult<Order?>> = MutableLiveData()
    /**
     * Each new result is wrapped in a fresh Event before it reaches the mediators' observers.
     */
    init {
        orderStateErrorProgress.addSource(orderStateError) { networkResult ->
            orderStateErrorProgress.postValue(Event(networkResult))
        }
        selectedOrder.addSource(orderProgress) { networkResult ->
            selectedOrder.postValue(Event(networkResult))
        }
    }

    fun loadOrder(orderOrderId : Long) {
        // LOADING is posted before the coroutine starts, but postValue can coalesce it with a fast
        // following result, so observers may skip it.
        orderProgress.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        viewModelScope.launch(Dispatchers.IO) {
            // Any repository exception becomes a FAILED result carrying its message and throwable
            // instead of escaping the coroutine.
            runCatching {
                val result = repository.getOrder(orderOrderId)
                orderProgress.postValue(NetworkResult(NetworkState.LOADED, result, null, null))
            }.onFailure {
                it.printStackTrace()
                orderProgress.postValue(NetworkResult(NetworkState.FAILED, null, it.message, it))
            }
        }
    }
    // Sets the selected order's state to 1, then reloads that order
    fun updateOrderState() {
        // With no loaded order this id is null, and the !! below then throws inside runCatching,
        // producing a FAILED result rather than a crash.
        val orderId = selectedOrder.value?.content?.data?.id
        orderProgress.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                repository.setOrderState(orderId!!, 1)
                // Reloading after the update lets observers see the order as the repository now
                // returns it.
                val result = repository.getOrder(orderId)
                orderProgress.postValue(NetworkResult(NetworkState.LOADED, result, null, null))
            }.onFailure {
                it.printStackTrace()
                orderProgress.postValue(NetworkResult(NetworkState.FAILED, null, it.message, it))
            }
        }
    }
}
