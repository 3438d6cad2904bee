/*
 * Holds the state of a card reader payment screen and starts the server-side external credit card
 * payment. initReaderPayment posts LOADING, calls the repository on the IO dispatcher, then posts
 * LOADED with the response or FAILED with the error. Work starts only while
 * externalCreditCardPayment has no value, so once started, later calls do nothing while that value
 * stays set.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.readerPayment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.galrelor.cardpresent.interfaces.Cancelable
import common.Event
import livedata.OrderLiveData
import resource.Resource2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class NgpReaderPaymentViewModel: ViewModel(), KoinComponent {
    /**
     * Resolved from Koin when the ViewModel is constructed.
     */
    private val repository : BookerRepository = get()
    val prompt = MutableLiveData<Any>()
    val error = MutableLiveData<String>()
    val paymentIntent = MutableLiveData<Event<Any>>()
    val order = OrderLiveData
    val externalCreditCardPayment = MutableLiveData<Resource2<Any>>()
    var collectCancelable:Cancelable? = null

    fun initReaderPayment(paymentAmount: Double, tipAmount : Double?) {
        if(externalCreditCardPayment.value == null) {
            val liveData = externalCreditCardPayment
            val composite = CoroutineScope(Dispatchers.IO)
            // Set synchronously, so the null check above blocks a second launch even before the
            // request finishes; LiveData.setValue has to run on the main thread.
            liveData.value = Resource2(NetworkState.LOADING, null, null, null)
            composite.launch {
                try {
                    // A missing order throws here and ends as FAILED; a null tip is sent as 0.0.
                    val response = repository.initExternalCreditCardPayment(order.value!!.id,paymentAmount,tipAmount ?: 0.0)
                    // a failed BookerResult is reported as an error carrying the server's details
                    if(response is BookerResult && !response.isSuccess) {
                        throw Throwable(VolleyErrorExtended(response.errorCode, response.errorMessage, response.argumentErrors))
                    }
                    liveData.postValue(Resource2(NetworkState.LOADED, response, null, null))
                } catch(e : Throwable) {
                    e.printStackTrace()
                    liveData.postValue(
                        Resource2(
                            NetworkState.FAILED,
                            null,
                            e.message, e
                        )
                    )
                }
            }

        }
    }
}
