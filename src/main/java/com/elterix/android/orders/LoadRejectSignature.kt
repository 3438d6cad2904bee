/*
 * Voids the view model's order through the repository and posts the returned Order to the LiveData
 * as LOADED, or posts FAILED with the caught error. Error handling matches
 * loadCreditCardSignature: an unsuccessful BookerResult is rethrown so one catch reports it.
 */
package com.elterix.android.orders

import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.orders.CreditCardSignatureReviewFragment.CreditCardSignatureReviewViewModel
import network.NetworkResult

suspend fun loadRejectSignature(
    liveData: MutableLiveData<NetworkResult<Order>>,
    viewModel: CreditCardSignatureReviewViewModel
) {
    try {
        val result = viewModel.bookerRepository.voidOrderV1(viewModel.order.id)!!
        // Viewed as Any so the BookerResult check is allowed whatever the response type
        val checked: Any = result
        if (checked is BookerResult && !checked.isSuccess) {
                throw Throwable(
                    VolleyErrorExtended(
                        checked.errorCode, checked.errorMessage,
                        checked.argumentErrors
                    )
                )
        } else {
            // Reached only on success or a non-BookerResult response; a null order throws here and
            // ends up reported as FAILED.
            val order = result.order!!
            liveData.value = NetworkResult(NetworkState.LOADED, order, null, null)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        liveData.value = NetworkResult(NetworkState.FAILED, null, e.message, e)
    }
}
