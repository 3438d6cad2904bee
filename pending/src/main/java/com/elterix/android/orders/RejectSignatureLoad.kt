/*
 * An extension on the review view model that turns one void call into a single LOADED or FAILED
 * Resource.
 */
package com.elterix.android.orders

import androidx.lifecycle.MediatorLiveData
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Order
import resource.Resource

/** Voids the order and posts the resulting order, or the failure, to [resource]. */
suspend fun CreditCardSignatureReviewFragment.CreditCardSignatureReviewViewModel.rejectSignatureLoad(
    resource: MediatorLiveData<Resource<Order>>
) {
    try {
        // A null response fails the !! check and is caught below, so it is posted as FAILED rather
        // than crashing.
        val order = bookerRepository.voidOrderV1(this.order.id)!!.order
        resource.value = Resource(NetworkState.LOADED, order, null, null)
    } catch (e: Throwable) {
        e.printStackTrace()
        resource.value = Resource(NetworkState.FAILED, null, e.message, e)
    }
}
