/*
 * Fetches the signature image for the view model's order and payment item, then publishes the
 * outcome to the given LiveData as LOADED with the image or FAILED with the error. An unsuccessful
 * BookerResult is thrown as a Throwable so it reaches the same catch as network and null failures.
 */
package com.elterix.android.orders

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.orders.CreditCardSignatureReviewFragment.CreditCardSignatureReviewViewModel
import network.NetworkResult

suspend fun loadCreditCardSignature(
    liveData: MutableLiveData<NetworkResult<Bitmap>>,
    viewModel: CreditCardSignatureReviewViewModel
) {
    try {
        val result = viewModel.bookerRepository.getCreditCardSignature(
            viewModel.order.id, viewModel.paymentItem.id.toInt()
        )
        // The !! turns a null response into a NullPointerException, which the catch reports as
        // FAILED; the image is read before the success check.
        val signatureFileBase64Image = result!!.signatureFileBase64Image
        // Viewed as Any so the BookerResult check is allowed whatever the response type
        val checked: Any? = result
        if (checked is BookerResult && !checked.isSuccess) {
            throw Throwable(
                VolleyErrorExtended(
                    checked.errorCode, checked.errorMessage,
                    checked.argumentErrors
                )
            )
        } else {
            liveData.value = NetworkResult(NetworkState.LOADED, signatureFileBase64Image, null, null)
        }

    } catch (e: Throwable) {
        e.printStackTrace()
        // Assigning value requires the main thread, so callers must resume this function there;
        // e.message may be null.
        liveData.value = NetworkResult(NetworkState.FAILED, null, e.message, e)
    }
}
