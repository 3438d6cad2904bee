/*
 * Attaches a chosen customer to the order held in the shared OrderLiveData through the repository,
 * and reports progress in addCustomerNetworkStatus for the fragment to observe.
 */
package com.elterix.android.orders.posDesignFlow.customerBlock

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Customer
import livedata.OrderLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CustomersViewModel(val bookerRepository: BookerRepository): ViewModel() {

    var orderLiveData: OrderLiveData = OrderLiveData
    var addCustomerNetworkStatus = MutableLiveData<NetworkState>()


    //Customer adding status



    fun addCustomer(customer: Customer){
        // The request runs on an IO thread, so every update in it uses postValue rather than
        // setValue.
        val coroutineScope = CoroutineScope(Dispatchers.IO)
        addCustomerNetworkStatus.postValue(NetworkState.LOADING)
        coroutineScope.launch {
            try{
                // Uses the id of the order currently in OrderLiveData; a null order or a null
                // response throws, and the catch below turns that into FAILED.
                val orderResponse = bookerRepository.addCustomerByIdToOrder(orderLiveData.value!!.id, customer.id)!!
                if (orderResponse.isSuccess()){
                    addCustomerNetworkStatus.postValue(NetworkState.LOADED)
                    // The order returned by the server replaces the shared one, so screens
                    // observing OrderLiveData see the attached customer.
                    orderLiveData.postValue(orderResponse.order)
                }else{
                    addCustomerNetworkStatus.postValue(NetworkState.FAILED)
                }
            }catch (t: Throwable){
                // Any throwable, including network errors, ends as FAILED, so the fragment still
                // hides its dialog.
                t.printStackTrace()
                addCustomerNetworkStatus.postValue(NetworkState.FAILED)
            }
        }
    }

    //Customer List
    var customers: MutableLiveData<List<Customer>> = MutableLiveData()


}
