/*
 * Removes an applied special from the given order items through the repository and reports LOADED
 * or FAILED on the given LiveData.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.VolleyErrorExtended
import network.NetworkResult
import kotlin.jvm.internal.Ref

/**
 * special.element must be an Order.SpecialsBlock with a non-null dynamicPriceID; a wrong type or a
 * null raises an exception that is posted as FAILED.
 */
suspend fun MembershipDetailsViewModel.removeSpecialsApplied(
    liveData: MutableLiveData<NetworkResult>,
    special: Ref.ObjectRef<*>,
    orderItems: ArrayList<*>
) {
    try {
        val orderID = order.value!!.id
        val result = repository.removeSpecialFromOrderItem(
            orderID,
            (special.element!! as Order.SpecialsBlock).special.dynamicPriceID!!,
            orderItems
        ) as Any
        // Only a BookerResult whose isSuccess is false counts as an error; a result of any other
        // type is posted as LOADED.
        if ((result is BookerResult) && !result.isSuccess) {
            throw Throwable(
                VolleyErrorExtended(
                    result.errorCode,
                    result.errorMessage,
                    result.argumentErrors
                )
            )
        } else {
            liveData.value = NetworkResult(NetworkState.LOADED, result, null, null)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        liveData.value = NetworkResult(NetworkState.FAILED, null, e.message, e)
    }
}
