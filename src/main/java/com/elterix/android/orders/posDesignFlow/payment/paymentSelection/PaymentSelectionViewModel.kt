package com.elterix.android.orders.posDesignFlow.payment.paymentSelection

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.VolleyErrorExtended
import network.NetworkResult
import livedata.OrderLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class PaymentSelectionViewModel : ViewModel(), KoinComponent {
    private val repository: BookerRepository = get()

    private val updateOrder = MutableLiveData<NetworkResult<Order>>()
    val updateProgress = MediatorLiveData<NetworkResult<Order>>()

    val order = OrderLiveData

    init {
        // Only a LOADED result replaces the shared current order; LOADING and FAILED results are
        // forwarded to updateProgress without touching it.
        updateProgress.addSource(updateOrder) {
            if (it.state == NetworkState.LOADED) {
                order.postValue(it.data)
            }
            updateProgress.postValue(it)
        }
    }

    fun updateOrderState() {
        val updateOrderLiveData = updateOrder
        val scope = CoroutineScope(Dispatchers.IO)

        updateOrderLiveData.postValue(NetworkResult(NetworkState.LOADING, null, null, null))

        scope.launch {
            try {
                // A null current order makes this throw inside the try, so it is reported as
                // FAILED.
                repository.setOrderState(order.value!!.id, 1)

                // The order is fetched again after the state change, so a LOADED result carries
                // the fetched order.
                with(repository.getOrder(order.value!!.id)) {
                    // An unsuccessful BookerResult becomes a thrown error so it reaches the FAILED
                    // branch.
                    if (this is BookerResult && !this.isSuccess) {
                        throw  Throwable(VolleyErrorExtended(this.errorCode, this.errorMessage, this.argumentErrors))
                    }
                    updateOrderLiveData.postValue(NetworkResult(NetworkState.LOADED, this, null, null))
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                updateOrderLiveData.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
            }
        }
    }
}
