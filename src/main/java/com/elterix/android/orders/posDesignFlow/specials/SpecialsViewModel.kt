/*
 * Adds one chosen special to the current order through the repository on the IO dispatcher and
 * reports progress as NetworkResult values. Each result goes into a private live data that a
 * mediator watches; the mediator forwards every result to observers and, when it is LOADED, also
 * posts the returned order into order.
 */
package com.elterix.android.orders.posDesignFlow.specials

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.Special
import com.elterix.android.bookerobject.VolleyErrorExtended
import network.NetworkResult
import livedata.OrderLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SpecialsViewModel(private val repository: BookerRepository) : ViewModel() {
    /**
     * order is the shared OrderLiveData object itself, so an updated order is seen wherever that
     * object is observed.
     */
    val order: MutableLiveData<Order> = OrderLiveData
    val error = MutableLiveData<Throwable>()
    val special = MutableLiveData<Special>()
    val addSpecialProgress: MediatorLiveData<NetworkResult<Order>> = MediatorLiveData()
    private val addSpecial = MutableLiveData<NetworkResult<Order>>()

    init {
        addSpecialProgress.addSource(addSpecial) { response ->
            if (response?.state == NetworkState.LOADED) {
                order.postValue(response.data)
            }

            addSpecialProgress.postValue(response)
        }
    }

    fun addSpecialsToOrder(specialBlock: Special) {
        special.postValue(specialBlock)

        val selectedSpecialsArray = ArrayList<Special>()
        selectedSpecialsArray.add(specialBlock)

        val liveData = addSpecial
        // LOADING is posted before the request starts, so observers see progress first.
        liveData.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // A missing order makes the !! throw inside the try, which ends the call as
                // FAILED.
                val result: Any? = repository.addSpecialsToOrder(order.value!!.id, selectedSpecialsArray)

                // An unsuccessful BookerResult is reported as a failure.
                if (result is BookerResult && !result.isSuccess) {
                    throw Throwable(VolleyErrorExtended(result.errorCode, result.errorMessage, result.argumentErrors))
                }

                // A result that is neither null nor an Order fails this cast and is reported as
                // FAILED.
                liveData.postValue(NetworkResult(NetworkState.LOADED, result as Order?, null, null))
            } catch (error: Throwable) {
                error.printStackTrace()
                liveData.postValue(NetworkResult(NetworkState.FAILED, null, error.message, error))
            }
        }
    }

}
