/*
 * Reduces general network availability to one online/offline Boolean, asking the Stripe health
 * checker only while the network is available, and pushes each status to registered
 * OfflineListeners. A StateFlow started eagerly in this object's own scope holds the status, and a
 * coroutine launched at construction collects it to notify listeners. Registration, removal and
 * notification share the object lock.
 */
package com.stripe.stripeterminal.connectivity

import com.stripe.core.connectivity.ConnectivityRepository
import com.stripe.core.connectivity.ConnectivityStatus
import com.stripe.core.dagger.IO
import com.stripe.core.stripeterminal.log.Log
import com.stripe.stripeterminal.external.callable.OfflineListener
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class DefaultStripeConnectivityRepository(
    @IO private val dispatcher: CoroutineDispatcher,
    private val networkConnectivityRepository: ConnectivityRepository,
    internal val stripeNetworkHealthChecker: StripeNetworkHealthChecker
) : StripeConnectivityRepository, CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + dispatcher

    private val listeners: MutableSet<OfflineListener> = mutableSetOf()

    /**
     * Starts as false until the first emission; stateIn only emits when the value changes.
     */
    private val stripeConnectivityFlow: StateFlow<Boolean> = networkConnectivityRepository.generalConnectivityStatusFlow
        .map { it == ConnectivityStatus.AVAILABLE }
        .flatMapLatest {
            when (it) {
                // If there is no general connectivity, don't check the Stripe health and default to offline
                false -> flowOf(false)
                // retry() with no arguments resubscribes after any exception, so health-check
                // errors do not reach the catch below.
                true -> stripeNetworkHealthChecker.getNetworkHealthStatusFlow().retry()
            }
        }
        .catch { LOGGER.w(it, "Error in Stripe connectivity flow") }
        .stateIn(scope = this, started = SharingStarted.Eagerly, false)

    init {
        launch(coroutineContext) {
            stripeConnectivityFlow.collect {
                notifyListeners(it)
            }
        }
    }

    /**
     * Holding the same lock as add and remove keeps the set from changing during iteration.
     */
    @Synchronized
    private fun notifyListeners(status: Boolean) {
        when (status) {
            true -> listeners.forEach { it.onStatusChangeToOnline() }
            false -> listeners.forEach { it.onStatusChangeToOffline() }
        }
    }

    @Synchronized
    override fun addOfflineListener(listener: OfflineListener) {
        listeners.add(listener)
        // A new listener is told the current status at once instead of waiting for the next
        // change.
        when (isOnline()) {
            true -> listener.onStatusChangeToOnline()
            false -> listener.onStatusChangeToOffline()
        }
    }

    internal fun hasListeners(): Boolean = listeners.isNotEmpty()

    @Synchronized
    override fun isOnline() = stripeConnectivityFlow.value

    @Synchronized
    override fun removeOfflineListener(listener: OfflineListener) {
        listeners.remove(listener)
    }

    companion object {
        private val LOGGER = Log.getLogger(DefaultStripeConnectivityRepository::class.java)
    }
}
