/*
 * Starts the payment screen's background loads as soon as the ViewModel is built, so a caller only
 * supplies the ids and then observes the two LiveData fields. Each load first marks its field
 * LOADING. It then runs on the IO dispatcher inside viewModelScope, so it is cancelled when the
 * ViewModel is cleared.
 */
package com.elterix.android.calendar.drawer.payment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import network.NetworkResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Loads the appointment's customer (into currency) and order (into paymentNote); a null id leaves
 * its LiveData unset, so observers never fire for it.
 */
class AppointmentPaymentViewModel(
        customerId : Long?,
        orderId : Long?
) : ViewModel(), KoinComponent {

    /**
     * Resolved from Koin before init runs, because property initializers and init blocks execute
     * in declaration order; moving this below init would hand the loads a null repository.
     */
    val repository: BookerRepository = get()
    val currency = MutableLiveData<NetworkResult<Any>>()
    val paymentNote = MutableLiveData<NetworkResult<Any>>()


    init {
        customerId?.let {
            currency.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
            viewModelScope.launch(Dispatchers.IO) {
                loadCustomerForInit(currency, repository, customerId)
            }
        }

        orderId?.let {
            paymentNote.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
            viewModelScope.launch(Dispatchers.IO) {
                loadOrderForInit(paymentNote, repository, orderId)
            }
        }
    }
}
