/*
 * BookerResult response that also carries a location ID.
 */
package com.elterix.android.api.Responses

class GatewayConfigurationsResult : BookerResult(){
    var locationID: String? = null
        /**
         * The location ID can be written only inside this class.
         */
        private set
}
