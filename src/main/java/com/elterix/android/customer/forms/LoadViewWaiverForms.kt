/*
 * Fetches a single waiver by external form id and posts it to the given LiveData, reporting
 * unsuccessful BookerResult responses and thrown errors as FAILED.
 */
package com.elterix.android.customer.forms

import androidx.lifecycle.MutableLiveData

import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.mindbody.waivers.Waiver

import network.NetworkResult

suspend fun loadViewWaiverForms(liveData: MutableLiveData<NetworkResult<Waiver>>, viewModel: CustomerClientFormsViewModel, externalFormId: String) {

    try {
        val result = viewModel.repository.getWaiver(externalFormId)

        // an unsuccessful result is turned into an error carrying the server's details
        val checked: Any? = result
        if (checked is BookerResult && !checked.isSuccess) {
            // Thrown unwrapped, so the catch below gets the VolleyErrorExtended itself as t, with
            // its own message.
            throw VolleyErrorExtended(checked.errorCode, checked.errorMessage, checked.argumentErrors)
        }

        // postValue allows posting from any thread.
        liveData.postValue(NetworkResult(NetworkState.LOADED, result, null, null))
    } catch (t: Throwable) {
        t.printStackTrace()
        liveData.postValue(NetworkResult(NetworkState.FAILED, null, t.message, t))
    }
}
