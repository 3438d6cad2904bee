package com.elterix.android.orders

import android.graphics.Bitmap
import androidx.lifecycle.MediatorLiveData
import com.elterix.android.api.NetworkState
import resource.Resource

/** Loads the signature image of the payment item and posts it, or the failure, to [resource]. */
suspend fun CreditCardSignatureReviewFragment.CreditCardSignatureReviewViewModel.signatureImageLoad(
    resource: MediatorLiveData<Resource<Bitmap>>
) {
    try {
        // The signature from the repository is posted as LOADED data; any thrown error goes to
        // FAILED instead.
        resource.value = Resource(
            NetworkState.LOADED,
            bookerRepository.getCreditCardSignature(
                order.id,
                paymentItem.id.toInt()
            )!!.signatureFileBase64Image,
            null,
            null
        )
    } catch (e: Throwable) {
        e.printStackTrace()
        resource.value = Resource(NetworkState.FAILED, null, e.message, e)
    }
}
