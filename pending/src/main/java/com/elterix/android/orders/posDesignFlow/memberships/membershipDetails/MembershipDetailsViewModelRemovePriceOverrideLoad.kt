/*
 * Clears the price override on one order item through the repository and posts LOADED with the
 * result, or FAILED with the error message and exception, to the given LiveData.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.VolleyErrorExtended
import network.NetworkResult

suspend fun MembershipDetailsViewModel.removePriceOverrideLoad(
    liveData: MutableLiveData<NetworkResult>,
    orderItem: Order.ItemBlock
) {
    try {
        val orderID = order.value!!.id
        // A null order or item id throws here and is caught below, so it is posted as FAILED and
        // does not escape to the caller.
        val result = repository.removeOrderItemPriceOverride(orderID, orderItem.id!!)
        if ((result is BookerResult) && !result.isSuccess) {
            throw Throwable(VolleyErrorExtended(result.errorCode, result.errorMessage, result.argumentErrors))
        } else {
            liveData.value = NetworkResult(NetworkState.LOADED, result, null, null)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        liveData.value = NetworkResult(NetworkState.FAILED, null, e.message, e)
    }
}
