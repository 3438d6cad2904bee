/*
 * Keeps three LiveData results for the travel sheet (customer, customer appointments and the
 * add-to-order outcome) and starts the loader functions that fill them. Each starter first sets
 * LOADING synchronously, so it must be called on the main thread, and then hands its LiveData to a
 * loader in a coroutine.
 */
package com.elterix.android.calendar.drawer.travelSheet

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Order
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.NetworkResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * orderId is fixed at construction, and while it is null the three add methods do nothing.
 */
class TravelSheetViewModel(val orderId: Long?): ViewModel(), KoinComponent {
    /**
     * Resolved from Koin when the view model is constructed.
     */
    val repository: BookerRepository = get()

    val appointmentsState = MutableLiveData<NetworkResult<Any?>>()
    val customerState = MutableLiveData<NetworkResult<Any?>>()
    val orderState = MutableLiveData<NetworkResult<Any?>>()

    fun getCustomer(customerId: Long) {
        customerState.value = NetworkResult(NetworkState.LOADING, null, null, null)
        viewModelScope.launch(Dispatchers.IO) {
            loadCustomer(customerState, customerId)
        }
    }

    fun getCustomerAppointments(customerId: Long) {
        appointmentsState.value = NetworkResult(NetworkState.LOADING, null, null, null)
        // Unlike getCustomer, this runs on viewModelScope's default main dispatcher; the job is
        // cancelled when the view model is cleared.
        viewModelScope.launch {
            loadCustomerAppointments(appointmentsState, customerId)
        }
    }

    fun addProductToOrder(orderItem: Order.ItemBlock) {
        if (orderId != null) {
            orderState.value = NetworkResult(NetworkState.LOADING, null, null, null)
            // The job runs in a new IO scope rather than viewModelScope, so it is not cancelled
            // when the view model is cleared.
            CoroutineScope(Dispatchers.IO).launch {
                // The billable item's parentObjectID is passed alongside the block, together with
                // the target orderId.
                loadProductAddedToOrder(orderState, orderId, orderItem, orderItem.billableItem.parentObjectID)
            }
        }
    }

    fun addServiceToOrder(orderItem: Order.ItemBlock) {
        if (orderId != null) {
            orderState.value = NetworkResult(NetworkState.LOADING, null, null, null)
            CoroutineScope(Dispatchers.IO).launch {
                loadServiceAddedToOrder(orderState, orderId, orderItem, orderItem.billableItem.parentObjectID)
            }
        }
    }

    fun addSeriesToOrder(orderItem: Order.ItemBlock) {
        if (orderId != null) {
            orderState.value = NetworkResult(NetworkState.LOADING, null, null, null)
            CoroutineScope(Dispatchers.IO).launch {
                loadSeriesAddedToOrder(orderState, orderId, orderItem, orderItem.billableItem.parentObjectID)
            }
        }
    }
}
