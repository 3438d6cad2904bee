package com.elterix.android.calendar.drawer.payment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import network.NetworkResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Each non-null amount starts its own load; a null amount leaves its LiveData unset, so observers
 * never fire for it.
 */
class AppointmentPaymentViewModel(
        holdAmount : Long?,
        depositAmount : Long?
) : ViewModel(), KoinComponent {

    val repository: BookerRepository = get()
    val currency = MutableLiveData<NetworkResult<Any>>()
    val paymentNote = MutableLiveData<NetworkResult<Any>>()


    init {
        holdAmount?.let {
            val scope = CoroutineScope(Dispatchers.IO)
            // LOADING is posted before the launch so observers see it ahead of any result;
            // postValue is used because the loaded result is written from an IO thread.
            currency.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
            scope.launch {
                loadLiveData(currency, repository, holdAmount)
            }
        }

        depositAmount?.let {
            val scope = CoroutineScope(Dispatchers.IO)
            paymentNote.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
            scope.launch {
                loadLiveData(paymentNote, repository, depositAmount)
            }
        }
    }
}
