package com.stripe.stripeterminal.adapter

import com.stripe.core.hardware.Reader
import com.stripe.core.hardware.status.ReaderException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.sendBlocking

private suspend fun ProducerScope<Unit>.startSession(adapter: BbposAdapter, reader: Reader) {
    val successDisposable = adapter.readerStatusListener.sessionInitializedObservable.subscribe {
        onSessionInitialized()
    }
    val errorDisposable = adapter.readerStatusListener.sessionExceptionObservable.subscribe { e ->
        onSessionError(e)
    }

    // Both listeners are subscribed before the session starts, so events fired during startSession
    // or update reach this producer.
    adapter.connectionManager.startSession(reader)
    adapter.update()

    // Keep both subscriptions alive until the producer is closed or cancelled.
    awaitClose {
        // Runs on normal close, on cancellation from onSessionError, and when the collector
        // cancels.
        successDisposable.dispose()
        errorDisposable.dispose()
    }
}

/**
 * Emits a single value and closes the channel once the session is initialized.
 */
private fun ProducerScope<Unit>.onSessionInitialized() {
    // Send before close, because sending on an already closed channel fails.
    sendBlocking(Unit)
    close()
}

/**
 * Cancels the producer with the reader's error as the cause.
 */
private fun ProducerScope<Unit>.onSessionError(e: ReaderException) {
    cancel(CancellationException(e.message, e))
}
