/*
 * Posts series search outcomes to the shared SeriesListLiveData: success as LOADED with a new list
 * copied from the results, failure as FAILED with an error text.
 */
package com.elterix.android.liveData

import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.FindSeriesResult

import resource.Resource2

class SeriesListCallback : ApiResultCallback<FindSeriesResult>() {

    override fun handleResponse(result: FindSeriesResult?) {
        SeriesListLiveData.instance.postValue(
                Resource2(NetworkState.LOADED, ArrayList(result!!.results), null, null)
        )
    }

    override fun handleFailure(error: VolleyError?) {
        // A null error or a null message both fall back to the generic text.
        SeriesListLiveData.instance.postValue(
                Resource2(NetworkState.FAILED, null, error?.message ?: "Something went wrong", null)
        )
    }
}
