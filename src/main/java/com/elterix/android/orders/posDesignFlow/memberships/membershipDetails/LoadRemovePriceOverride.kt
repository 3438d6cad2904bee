/*
 * Removes the price override from one order item through the repository and sets LOADED or FAILED
 * on the given LiveData. Coroutine cancellation is rethrown rather than reported.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.VolleyErrorExtended
import resource.Resource2
import kotlin.coroutines.cancellation.CancellationException

suspend fun MembershipDetailsViewModel.loadRemovePriceOverride(liveData: MutableLiveData<Resource2<Any?>>, orderItem: Order.ItemBlock) {
    try {
        // orderItem.id must be non-null. A null id throws here and ends up as FAILED.
        val bookerResult = repository.removeOrderItemPriceOverride(order.value!!.id, orderItem.id!!);
        if(bookerResult is BookerResult) {
            if(!bookerResult.isSuccess){
                throw Throwable(VolleyErrorExtended(
                    bookerResult.errorCode,
                    bookerResult.errorMessage,
                    bookerResult.argumentErrors))
            }
        }

        liveData.value = Resource2(NetworkState.LOADED, bookerResult, null, null)

    } catch (e: CancellationException) {
        // Rethrown before the general Throwable catch so the coroutine actually cancels instead of
        // posting a FAILED state.
        throw e
    } catch (e: Throwable) {
        e.printStackTrace()
        liveData.value = Resource2(NetworkState.FAILED, null, e.message, e)

    }
}
