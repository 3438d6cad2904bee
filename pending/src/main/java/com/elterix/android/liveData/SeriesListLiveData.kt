package com.elterix.android.liveData

import androidx.lifecycle.x_2
import com.android.volley.VolleyError
import com.auth0.android.jwt.JWT
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.BookerApi
import com.elterix.android.api.BookerVolleyClient
import com.elterix.android.api.JWTUtils
import com.elterix.android.api.Responses.FindSeriesResult
import com.elterix.android.bookerobject.Series

/**
 * Holds one shared instance per signed-in user, so screens observing series share one fetch.
 */
class SeriesListLiveData : x_2<Resource2<ArrayList<Series>?>?>() {


    companion object {
        var lastJwt: JWT? = null

        var instance = SeriesListLiveData()

        /**
         * Rebuilds and refetches only when the access token's user changes. Repeat calls for the
         * same user get the cached instance and start no new request.
         */
        fun getInstance(): SeriesListLiveData {
            val jwt = JWT(BookerVolleyClient.getAccessToken())

            if(!JWTUtils.isSameUser(jwt, lastJwt)) {
                lastJwt = jwt
                instance = SeriesListLiveData()

                // Set loading first so observers see it before the result or error arrives.
                instance.i(Resource2.loading(null))
                BookerApi.findSeries(this, object : ApiResultCallback() {
                    override fun handleFailure(e: VolleyError?) {
                        instance.i(Resource2.error(e?.message?:"Something went wrong"))
                    }

                    override fun handleResponse(result: Any) {
                        result as FindSeriesResult
                        instance.i(Resource2.success(ArrayList(result.results)))
                    }

                })
            }
            return instance
        }
    }

}
