/*
 * Holds the state of a closed-order screen: the shared order, appointment details fetched for each
 * order item, the progress of voiding the order, and the refund items and methods. Void, refund
 * and re-sync calls run on IO coroutines, and void and refund report LOADING, then LOADED or
 * FAILED, through NetworkResult live data. Appointment lookups go through callbacks instead. A
 * successful void passes through voidProgress, which republishes the returned order as the shared
 * order before passing the result on, so something must observe voidProgress for this to happen.
 * Most calls read the current order value, which must already be set.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.BookerApi
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.AppointmentDetailsResult
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.FeatureSettings
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.orders.posDesignFlow.payment.isV2
import network.NetworkResult
import livedata.OrderLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ClosedOrderViewModel(private val repository: BookerRepository) : ViewModel() {
    /**
     * Refers to OrderLiveData itself rather than a new instance, so every post here reaches all
     * observers of that shared live data.
     */
    val order: MutableLiveData<Order> = OrderLiveData
    val membership: MutableLiveData<Any> = MutableLiveData()
    val error: MutableLiveData<Any?> = MutableLiveData()
    private var voidOrder: MutableLiveData<NetworkResult<Any?>> = MutableLiveData()
    var voidProgress: MediatorLiveData<NetworkResult<Any?>> = MediatorLiveData<NetworkResult<Any?>>().apply {
        addSource(voidOrder) {
            // Only a LOADED result carries an order; it is cast and republished, and null data is
            // skipped.
            if (it.state == NetworkState.LOADED) {
                (it.data as Order?)?.let { o -> order.postValue(o) }
            }
            // Every state, LOADING and FAILED included, is forwarded after any order update has
            // been queued.
            postValue(it)
        }
    }
    var appointmentDetails: MutableLiveData<Any> = MutableLiveData()

    // Refund starts from here...
    val refundItemsList = MutableLiveData<Any>()
    val refundMethods = MutableLiveData<Any>()

    val refundMethodsResult = MutableLiveData<NetworkResult<Any?>>()

    fun getAppointmentDetails() {
        // Throws if the order or its items are null. It sends one request per item that has an
        // appointment ID, so two such items post to appointmentDetails twice, and the last answer
        // stays.
        for (item in order.value!!.items!!) {
            if (item.appointmentID != null) {
                initGetAppointmentAPICall(item.appointmentID!!.toLong())
            }
        }
    }

    fun initGetAppointmentAPICall(appointmentId: Long) {
        BookerApi.getAppointment(
            this, appointmentId,
            object : ApiResultCallback<AppointmentDetailsResult>() {
                public override fun handleResponse(response: AppointmentDetailsResult) {
                    appointmentDetails.postValue(response.getAppointment())
                }

                // Failures go to the shared error live data, not to appointmentDetails.
                public override fun handleFailure(error: VolleyError) {
                    this@ClosedOrderViewModel.error.postValue(error)
                }
            })
    }

    fun initiateVoidAPICall() {
        voidOrder.let { liveData ->
            liveData.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
            // The work runs off the main thread, which is why every update uses postValue.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val featureSettings = FeatureSettings.getLocationFeatureSettings()
                    val orderResult = order.value!!.id.run {
                        // The location feature settings choose the V2 or V1 void endpoint for the
                        // same order ID.
                        if (featureSettings.isV2())
                            repository.voidOrderV2(this)
                        else
                            repository.voidOrderV1(this)
                    }
                    val response: Any = orderResult!!
                    // A result that is not a BookerResult counts as success, while a BookerResult
                    // must report isSuccess.
                    if ((response !is BookerResult || (response as BookerResult).isSuccess)) {
                        liveData.postValue(NetworkResult(NetworkState.LOADED, orderResult.order!!, null, null))
                    } else {
                        // A failed BookerResult is turned into a thrown error, so it lands in the
                        // catch below and is posted as FAILED with its message.
                        throw Throwable(VolleyErrorExtended(
                            (response as BookerResult).errorCode,
                            (response as BookerResult).errorMessage,
                            (response as BookerResult).getArgumentErrors()
                        ))
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    // Any error, including a null order or result hitting !!, ends as a FAILED
                    // result that carries the exception.
                    liveData.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
                }
            }
        }
    }

    /** Loads the order again and makes it the shared order, e.g. after a void that took long to answer. */
    fun syncOrderLocally(order: Order?) {
        // Returns without a request when the order or its ID is null.
        val id = order?.id ?: return
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // A null answer leaves the shared order unchanged, and errors are only printed.
                repository.getOrder(id)?.let { this@ClosedOrderViewModel.order.postValue(it) }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    fun getRefundItems() {
        // Refund Items list...
        refundMethodsResult.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val result = repository.getRefundItemsAndRefundMethods(order.value!!.id)
                // Uses the same success rule as the void call, but on success the whole result,
                // not an order, becomes the data.
                if (result !is BookerResult || (result as BookerResult).isSuccess) {
                    refundMethodsResult.postValue(NetworkResult(NetworkState.LOADED, result, null, null))
                } else {
                    throw Throwable(VolleyErrorExtended(
                        (result as BookerResult).errorCode,
                        result.errorMessage,
                        result.getArgumentErrors())
                    )
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                refundMethodsResult.postValue(
                    NetworkResult(
                        NetworkState.FAILED,
                        null,
                        e.message,
                        e
                    )
                )
            }
        }
    }

}
