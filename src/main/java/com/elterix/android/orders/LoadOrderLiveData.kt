/*
 * Loads one order by id through the view model's repository and publishes the outcome to the given
 * LiveData. The outcome is either LOADED with the order, or FAILED with a message and the
 * throwable. Because it assigns value directly, callers must run it on the main thread.
 */
package com.elterix.android.orders

import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended
import network.NetworkResult

suspend fun OrdersNavigationFragment.OrderNavigationViewModel.loadOrderLiveData(
    liveData: MutableLiveData<NetworkResult<Any>>,
    orderId: Long
) {
    try {
        val order = repository.getOrder(orderId)
        // An unsuccessful result is reported through the FAILED state below
        if (order is BookerResult && order.isSuccess.not()) {
            // The error is passed as the cause, so the thrown Throwable's message becomes that
            // error's toString.
            throw Throwable(VolleyErrorExtended(order.errorCode, order.errorMessage, order.argumentErrors))
        }
            liveData.value = NetworkResult(NetworkState.LOADED, order, null, null)


    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        val errorMessage = throwable.message
        liveData.value = NetworkResult(NetworkState.FAILED, null, errorMessage, throwable)
    }
}
