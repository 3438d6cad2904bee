/*
 * Keeps one shared observable series list for the signed-in user. The first call, and any call
 * after JWTUtils.isSameUser reports a different user than the last token, replaces the instance,
 * posts loading and requests the series. The callback then posts the loaded list or a failure
 * message to that instance. Repeated calls for the same user reuse it without a new request.
 */
package com.elterix.android.liveData

import androidx.lifecycle.MutableLiveData
import com.android.volley.VolleyError
import com.auth0.android.jwt.JWT
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.BookerApi
import com.elterix.android.api.BookerVolleyClient
import com.elterix.android.api.JWTUtils
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.FindSeriesResult
import com.elterix.android.bookerobject.Series
import resource.Resource2

class SeriesListLiveData : MutableLiveData<Resource2<ArrayList<Series>?>?>() {


    companion object {
        /**
         * Token from the previous getInstance call, null before the first call; unlike the
         * membership holder it is public.
         */
        var lastJwt: JWT? = null

        @JvmField
        var instance = SeriesListLiveData()

        fun getInstance(): SeriesListLiveData {
            val jwt = JWT(BookerVolleyClient.getAccessToken())

            if(!JWTUtils.isSameUser(jwt, lastJwt)) {
                lastJwt = jwt
                instance = SeriesListLiveData()
                // Captured so a slow reply lands on the instance it was started for, not on a
                // newer one.
                val target = instance

                instance.postValue(Resource2(NetworkState.LOADING, null, null, null))
                BookerApi.findSeries(this, object : ApiResultCallback<FindSeriesResult>() {
                    override fun handleFailure(e: VolleyError?) {
                        // A null error or message falls back to the generic text.
                        target.postValue(Resource2(NetworkState.FAILED, null, e?.message ?: "Something went wrong", null))
                    }

                    override fun handleResponse(result: FindSeriesResult) {
                        target.postValue(Resource2(NetworkState.LOADED, ArrayList(result.results), null, null))
                    }

                })
            }
            return instance
        }
    }

}
