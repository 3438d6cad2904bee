/*
 * Keeps one shared observable list of memberships for the signed-in user. getInstance decodes the
 * current access token and compares it with the last token it saw. When JWTUtils.isSameUser says
 * they differ, it swaps in a fresh instance, posts a loading state and starts a fetch, and the
 * callback later posts either the loaded list or a failure. Callers for the same user get the
 * existing instance back with no new request.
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
import com.elterix.android.api.Responses.FindMembershipsResult
import com.elterix.android.bookerobject.memberships.Membership
import resource.Resource2

class MembershipsLiveData : MutableLiveData<Resource2<ArrayList<Membership>?>?>() {



    companion object {
        @JvmField
        var instance = MembershipsLiveData()

        /**
         * Token from the previous getInstance call; it starts null until the first call stores
         * one.
         */
        private var lastJwt: JWT? = null

        fun getInstance(): MembershipsLiveData {
            val jwt = JWT(BookerVolleyClient.getAccessToken())

            if(!JWTUtils.isSameUser(jwt, lastJwt)) {
                lastJwt = jwt
                instance = MembershipsLiveData()
                // The callback posts to the captured instance, so a reply that arrives after a
                // later user switch cannot overwrite the newer user's instance.
                val target = instance

                instance.postValue(Resource2(NetworkState.LOADING, null, null, null))
                BookerApi.findMemberships(this, object : ApiResultCallback<FindMembershipsResult>() {
                    override fun handleFailure(e: VolleyError?) {
                        // If the error or its message is null, the generic text is posted instead.
                        target.postValue(Resource2(NetworkState.FAILED, null, e?.message
                                ?: "Something went wrong", null))
                    }

                    override fun handleResponse(result: FindMembershipsResult) {
                        // The results are copied into a new ArrayList to match the declared value
                        // type.
                        target.postValue(Resource2(NetworkState.LOADED, ArrayList(result.results), null, null))
                    }
                })
            }
            return instance
        }

    }
}
