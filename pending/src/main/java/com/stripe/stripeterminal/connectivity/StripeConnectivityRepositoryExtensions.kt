/*
 * Turns a StripeConnectivityRepository's offline/online callbacks into a coroutine Flow and an
 * RxJava Flowable of online status. Each one registers an OfflineListener, emits the current
 * isOnline() value, then pushes false or true on every status change. The listener is removed when
 * the collector stops or the subscription is disposed. The Flowable keeps only the latest value
 * under backpressure and drops repeated values.
 */
@file:JvmName("StripeConnectivityRepositoryExtensions")

package com.stripe.stripeterminal.connectivity

import com.stripe.stripeterminal.external.callable.OfflineListener
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun StripeConnectivityRepository.getOnlineStatusFlow(): Flow<Boolean> = callbackFlow {
    val listener = object : OfflineListener {
        override fun onStatusChangeToOffline() {
            trySend(false)
        }
        override fun onStatusChangeToOnline() {
            trySend(true)
        }
    }
    addOfflineListener(listener)
    send(isOnline()) // emit the first online state
    // callbackFlow needs awaitClose to keep the channel open until cancellation; it also
    // unregisters the listener.
    awaitClose { removeOfflineListener(listener)  }
}

fun StripeConnectivityRepository.getOnlineStatusFlowable(): Flowable<Boolean> = Flowable
    .create({ emitter ->
        val listener = object : OfflineListener {
            override fun onStatusChangeToOffline() {
                emitter.onNext(false)
            }
            override fun onStatusChangeToOnline() {
                emitter.onNext(true)
            }
        }
        addOfflineListener(listener)
        // Disposing the subscription unregisters the listener.
        emitter.setCancellable { removeOfflineListener(listener) }
        emitter.onNext(isOnline()) // emit the first online state
    }, BackpressureStrategy.LATEST)
    .distinctUntilChanged()
