/*
 * Removes the special held in the given reference from the listed order items through the
 * repository. The outcome is set on the supplied LiveData as LOADED with the result or FAILED with
 * the error.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.VolleyErrorExtended
import resource.Resource2
import kotlin.jvm.internal.Ref

suspend fun MembershipDetailsViewModel.loadRemoveSpecialsApplied(
    liveData: MutableLiveData<Resource2<Any?>>,
    special: Ref.ObjectRef<Order.SpecialsBlock?>,
    orderItems: java.util.ArrayList<Order.ItemBlock>) {
    try {
        // The order, the special in the reference and its dynamicPriceID must all be non-null.
        // Otherwise `!!` throws and the result is reported as FAILED.
        val bookerResult = repository.removeSpecialFromOrderItem(order.value!!.id, special.element!!.special.dynamicPriceID!!, orderItems);
        if(bookerResult is BookerResult) {
            if(!bookerResult.isSuccess){
                // A failed BookerResult becomes a thrown VolleyErrorExtended with its error code,
                // message and argument errors, so it takes the same FAILED path as any exception.
                throw Throwable(VolleyErrorExtended(
                    bookerResult.errorCode,
                    bookerResult.errorMessage,
                    bookerResult.argumentErrors))
            }
        }

        liveData.value = Resource2(NetworkState.LOADED, bookerResult, null, null)

    } catch (e: Throwable) {
        e.printStackTrace()
        // e.message can be null, so the failed resource may carry no text. The Throwable itself is
        // kept as well.
        liveData.value = Resource2(NetworkState.FAILED, null, e.message, e)

    }
}
