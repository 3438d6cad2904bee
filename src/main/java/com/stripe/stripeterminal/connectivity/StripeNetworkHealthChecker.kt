package com.stripe.stripeterminal.connectivity

import kotlinx.coroutines.flow.Flow

/**
 * This class is responsible for checking the health of the network connection.
 */
interface StripeNetworkHealthChecker {

    /**
     * This method is responsible for checking the health of the network connection.
     * @return Boolean - true if the network is healthy, false otherwise.
     */
    fun isNetworkHealthy(): Boolean

    /**
     * This method is responsible for monitoring the health of the network connection.
     * @return Flow<Boolean> - emits true if network healthy, false otherwise.
     */
    fun getNetworkHealthStatusFlow(): Flow<Boolean>
}
