/*
 * Drives customer edits on the current cart order by updating, attaching or detaching a customer
 * through the repository off the main thread. Each action posts LOADING to a private
 * MutableLiveData, runs the repository call in a coroutine on the IO dispatcher, then posts LOADED
 * with the returned order or FAILED with the caught throwable. A MediatorLiveData per action
 * forwards these results and, on LOADED, writes the returned order into the shared order LiveData.
 */
package com.elterix.android.orders.posDesignFlow.editCustomer

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.VolleyErrorExtended
import network.NetworkResult
import livedata.OrderLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CartEditCustomerViewModel(internal val repository: BookerRepository): ViewModel() {
    /**
     * Refers to the OrderLiveData object itself, so orders posted here reach every other observer
     * of that object.
     */
    var order: MutableLiveData<Order> = OrderLiveData

    fun updateCustomer(customer: Customer) {
        var scope = CoroutineScope(Dispatchers.IO)
        // postValue hands values to the main thread, so a LOADED posted soon after can replace
        // this LOADING before it is delivered.
        updateCustomer.postValue(
            NetworkResult(
                NetworkState.LOADING,
                null,
                null,
                null
            )
        )
        scope.launch {
            try {
                // The customer is updated first and the order is fetched again, so LOADED carries
                // the order after the change. If order holds no value, the !! throws inside try
                // and the call ends as FAILED.
                repository.updateCRMCustomer(customer)
                val result = repository.getOrder(
                    order.value!!.id
                )
                // Only BookerResult responses carry a success flag
                val response: Any? = result
                // A result that is not a BookerResult counts as success. A BookerResult with
                // isSuccess false is wrapped in a Throwable and thrown, so it reaches observers
                // through the same FAILED path.
                if (response !is BookerResult || response.isSuccess) {
                    updateCustomer.postValue(
                        NetworkResult(
                            NetworkState.LOADED,
                            result,
                            null,
                            null
                        )
                    )
                } else throw Throwable(VolleyErrorExtended(response.errorCode, response.errorMessage, response.argumentErrors))
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                updateCustomer.postValue(
                    NetworkResult(
                        NetworkState.FAILED,
                        null,
                        throwable.message,
                        throwable

                    )
                )
            }
        }
    }
    /**
     * Only removeCustomer() writes here; the UI observes removeCustomerProgress.
     */
    private var removeCustomer :MutableLiveData<NetworkResult<Order?>> = MutableLiveData()
     var removeCustomerProgress :MediatorLiveData<NetworkResult<Order?>> = MediatorLiveData()

    /**
     * Init blocks and property initializers run in declaration order, so each init must stay below
     * the fields it reads, or addSource would receive null. The mediator listens only while it has
     * an active observer, so order is updated only when something observes the progress LiveData.
     */
    init{
        removeCustomerProgress.addSource(removeCustomer) { it ->
            if(it?.state == NetworkState.LOADED)
                order.postValue(it.data)
            removeCustomerProgress.postValue(it)
        }
    }
    fun addCustomerToOrder(customerFirstName:String, customerLastName:String, customerEmail:String, customerPhone:String) {
        var scope = CoroutineScope(Dispatchers.IO)
        addCustomer.postValue(
            NetworkResult(
                NetworkState.LOADING,
                null,
                null,
                null
            )
        )
        scope.launch {
            try {
                // Uses the id of the order currently held. On LOADED, the returned order replaces
                // the shared one.
                val result = repository.addCustomerToOrder(
                    order.value!!.id,
                    customerFirstName,
                    customerLastName,
                    customerEmail,
                    customerPhone
                )

                // Only BookerResult responses carry a success flag
                val response: Any? = result
                if (response !is BookerResult || response.isSuccess) {
                    addCustomer.postValue(NetworkResult(
                        NetworkState.LOADED,
                        result,
                        null,
                        null
                    ))
                } else throw Throwable(VolleyErrorExtended(response.errorCode, response.errorMessage, response.argumentErrors))
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                addCustomer.postValue(NetworkResult(
                    NetworkState.FAILED,
                    null,
                    throwable.message,
                    throwable

                ))
            }
        }
    }


    fun removeCustomer() {
        var scope = CoroutineScope(Dispatchers.IO)
        removeCustomer.postValue(
            NetworkResult(
                NetworkState.LOADING,
                null,
                null,
                null
            )
        )
        scope.launch {
            try {
                val result = repository.removeCustomerFromOrder(
                    order.value!!.id
                )


                // Only BookerResult responses carry a success flag
                val response: Any? = result
                if (response !is BookerResult || response.isSuccess) {
                    removeCustomer.postValue(NetworkResult(
                        NetworkState.LOADED,
                        result,
                        null,
                        null
                    ))
                } else throw Throwable(VolleyErrorExtended(response.errorCode, response.errorMessage, response.argumentErrors))
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                removeCustomer.postValue(NetworkResult(
                    NetworkState.FAILED,
                    null,
                    throwable.message,
                    throwable

                ))
            }
        }
    }

    /**
     * Returns the last delivered value, or null when no order is held. An order still pending from
     * postValue is not visible yet.
     */
    val currentOrder:Order?
        get() {
            return order.value
        }
    private var addCustomer :MutableLiveData<NetworkResult<Order?>> = MutableLiveData()

    var addCustomerProgress :MediatorLiveData<NetworkResult<Order?>> = MediatorLiveData()

    /**
     * Scans the item type ids and returns true at the first 10 or 11. A missing order, a null item
     * list or an empty list gives false.
     */
    fun hasMembership(): Boolean {
        order.value?.items?.map { it.type.id }?.forEach {
            // Membership
            if (it == 11 || it == 10) return true
        }
        return false
    }



    /**
     * Uses the same scan as hasMembership but matches only type id 6.
     */
    fun hasSeries(): Boolean {
        order.value?.items?.map { it.type.id }?.forEach {
            if (it == 6) return true
        }
        return false
    }




    private var updateCustomer:MutableLiveData<NetworkResult<Order?>> = MutableLiveData()

    var updateCustomerProgress :MediatorLiveData<NetworkResult<Order?>> = MediatorLiveData()
    init{
        // Forwards results the same way as for removeCustomer: a LOADED order replaces the shared
        // order before the result reaches observers.
        updateCustomerProgress.addSource(this!!.updateCustomer) { it ->
            if(it?.state == NetworkState.LOADED)
                order.postValue(it.data)
            updateCustomerProgress.postValue(it)
        }
    }
    var scope = CoroutineScope(Dispatchers.IO)
    /**
     * Placed below addCustomer and addCustomerProgress so both exist when the source is added.
     */
    init {addCustomerProgress.addSource(addCustomer) { it ->
        if(it?.state == NetworkState.LOADED)
            order.postValue(it.data)
        addCustomerProgress.postValue(it)
    }}
}
