/*
 * Emits one Unit when a session on the given reader initializes, or cancels the channel on a
 * session exception; both subscriptions are disposed when the channel closes.
 */
package com.stripe.stripeterminal.internal.common.adapter

import com.stripe.core.hardware.Reader

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal suspend fun ProducerScope<Unit>.sessionStartFlow(
    adapter: BbposAdapterLegacy,
    reader: Reader
) {
    val successSubscription = adapter.readerStatusListener.sessionInitializedObservable.subscribe(
        SessionSuccessSubscription(this)
    )
    val errorSubscription = adapter.readerStatusListener.sessionExceptionObservable.subscribe(
        SessionErrorSubscription<Unit>(this)
    )

    // Listeners are attached before this call so the session result is observed.
    adapter.connectionManager.startSession(reader)
    adapter.update()

    awaitClose(sessionSubscriptionsDisposer(successSubscription, errorSubscription))
}
