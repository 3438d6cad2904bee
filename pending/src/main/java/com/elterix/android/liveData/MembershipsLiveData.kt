package com.elterix.android.liveData

import androidx.lifecycle.x_2
import com.android.volley.VolleyError
import com.auth0.android.jwt.JWT
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.BookerApi
import com.elterix.android.api.BookerVolleyClient
import com.elterix.android.api.JWTUtils
import com.elterix.android.api.Responses.FindMembershipsResult
import com.elterix.android.bookerobject.memberships.Membership

/**
 * Holds one shared instance per signed-in user, so screens observing memberships share one fetch.
 */
class MembershipsLiveData : x_2<Resource2<ArrayList<Membership>?>?>() {



    companion object {
        var instance = MembershipsLiveData()

        private var lastJwt: JWT? = null

        /**
         * A new instance is built and fetched only when the access token's user differs from the
         * last one seen. Otherwise the existing instance is returned with whatever state it
         * already holds.
         */
        fun getInstance(): MembershipsLiveData {
            val jwt = JWT(BookerVolleyClient.getAccessToken())

            if(!JWTUtils.isSameUser(jwt, lastJwt)) {
                lastJwt = jwt
                instance = MembershipsLiveData()

                // Loading is set before the request starts, so observers never see the new
                // instance empty.
                instance.i(Resource2.loading(null))
                BookerApi.findMemberships(this, object : ApiResultCallback() {
                    override fun handleFailure(e: VolleyError?) {
                        instance.i(Resource2.error(e?.message
                                ?: "Something went wrong"))
                    }

                    override fun handleResponse(result: Any) {
                        result as FindMembershipsResult
                        instance.i(Resource2.success(ArrayList(result.results)))
                    }
                })
            }
            return instance
        }

    }
}
