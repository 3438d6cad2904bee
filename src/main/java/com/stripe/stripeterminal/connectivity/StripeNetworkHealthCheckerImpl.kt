/*
 * Always reports the network as healthy. Each call to the status flow returns a new state flow
 * holding true, which never changes.
 */
package com.stripe.stripeterminal.connectivity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class StripeNetworkHealthCheckerImpl: StripeNetworkHealthChecker {
    override fun isNetworkHealthy(): Boolean {
        return true
    }

    override fun getNetworkHealthStatusFlow(): Flow<Boolean> {
        return MutableStateFlow(isNetworkHealthy())
    }
}
