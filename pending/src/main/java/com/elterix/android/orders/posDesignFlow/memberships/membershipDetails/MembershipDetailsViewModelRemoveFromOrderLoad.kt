/*
 * Asks the repository to remove the initiation-fee item from the current order and publishes the
 * outcome on the given LiveData as LOADED or FAILED.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended
import network.NetworkResult

suspend fun MembershipDetailsViewModel.removeFromOrderLoad(liveData: MutableLiveData<NetworkResult>) {
    try {
        val orderId = order.value!!.id
        val result =
            repository.removeOrderItem(orderId, initiationFeeBillableItem!!.id.toLong())
        // A failed BookerResult is rethrown as a Throwable so it reaches the same FAILED path as
        // exceptions and missing values.
        if ((result is BookerResult) && !result.isSuccess)
            throw Throwable(VolleyErrorExtended(result.errorCode, result.errorMessage, result.argumentErrors))
        else
            liveData.value = NetworkResult(NetworkState.LOADED, result, null, null)
    } catch (e: Throwable) {
        e.printStackTrace()
        liveData.value = NetworkResult(NetworkState.FAILED, null, e.message, e)
    }
}
