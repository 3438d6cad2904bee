/*
 * Asks the repository to remove the initiation-fee item from the current order, then sets the
 * caller's LiveData to a LOADED Resource2 holding the result, or to FAILED holding the error.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended
import resource.Resource2

suspend fun MembershipDetailsViewModel.loadRemoveFromOrder(liveData: MutableLiveData<Resource2<Any?>>) {
    try {
        // If the order or the initiation-fee item is null, `!!` throws here, and the catch below
        // turns that into a FAILED state instead of a crash.
        val bookerResult = repository.removeOrderItem(order.value!!.id, initiationFeeBillableItem!!.id.toLong());
        // Only a BookerResult is checked for isSuccess; any other return value goes out as LOADED.
        if(bookerResult is BookerResult) {
            if(!bookerResult.isSuccess){
                throw Throwable(VolleyErrorExtended(
                    bookerResult.errorCode,
                    bookerResult.errorMessage,
                    bookerResult.argumentErrors))
            }
        }

        // Assigning value directly means LiveData requires this to run on the main thread.
        liveData.value = Resource2(NetworkState.LOADED, bookerResult, null, null)

    } catch (e: Throwable) {
        e.printStackTrace()
        liveData.value = Resource2(NetworkState.FAILED, null, e.message, e)

    }
}
