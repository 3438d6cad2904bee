/*
 * Publishes the result of a price override reasons request into the shared
 * PriceOverrideReasonsLiveData.reasons. Success posts LOADED data and failure posts FAILED with a
 * message. postValue lets either handler run off the main thread.
 */
package com.elterix.android.liveData

import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.GetLocationOverrideReasonsResult
import network.NetworkResult
import network.PriceOverrideReasonsLiveData

class PriceOverrideReasonCallback : ApiResultCallback<GetLocationOverrideReasonsResult>() {
    override fun handleResponse(result: GetLocationOverrideReasonsResult?) {

        // A null result throws here; the reasons are copied into a new ArrayList.
        PriceOverrideReasonsLiveData.reasons.postValue(NetworkResult(
                data = ArrayList(result!!.priceOverrideReasons),
                state = NetworkState.LOADED
        ))
    }

    override fun handleFailure(error: VolleyError?) {
        PriceOverrideReasonsLiveData.reasons.postValue(NetworkResult(
                state = NetworkState.FAILED,
                message = error?.message ?: "Something went wrong"
        ))
    }
}
