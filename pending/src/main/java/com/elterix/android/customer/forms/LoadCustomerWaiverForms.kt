package com.elterix.android.customer.forms

import androidx.lifecycle.MutableLiveData

import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended

import resource.Resource

/**
 * Posts exactly one Resource per call. Using postValue allows this to run on a background
 * dispatcher, and a result that is not a BookerResult counts as success.
 */
suspend fun loadCustomerWaiverForms(liveData: MutableLiveData<Resource<Any?>>, viewModel: CustomerClientFormsViewModel, customerId: Long) {

    try {
        val result = viewModel.repository.getCustomerWaiverForms(customerId)

        // an unsuccessful result is turned into an error carrying the server's details
        if (result is BookerResult && !result.isSuccess) {
            val errorRep = VolleyErrorExtended(result.errorCode, result.errorMessage, result.argumentErrors)
            // Throwable(cause) takes errorRep.toString() as its message, and that string becomes
            // the FAILED resource's message.
            throw Throwable(errorRep)
        }

        liveData.postValue(Resource(NetworkState.LOADED, result, null, null))
    } catch (t: Throwable) {
        t.printStackTrace()
        liveData.postValue(Resource(NetworkState.FAILED, null, t.message, t))
    }
}
