package com.stripe.stripeterminal.external.callable

import com.stripe.stripeterminal.external.models.Reader

@Deprecated(
    "Renamed to `ReaderReconnectionListener`",
    ReplaceWith(
        "ReaderReconnectionListener",
        "com.stripe.stripeterminal.external.callable.ReaderReconnectionListener"
    )
)
/**
 * Redeclaring both Reader overloads with no body makes them abstract again, so implementers must
 * supply all four callbacks: the reader-less and the Reader variants of started and succeeded.
 */
interface BluetoothReaderReconnectionListener : ReaderReconnectionListener {
    /**
     * The SDK has started reconnecting to a reader.
     *
     * @param cancelReconnect a request to cancel the reconnection attempts
     * @see [Cancelable]
     */
    fun onReaderReconnectStarted(cancelReconnect: Cancelable)

    /**
     * The SDK has started reconnecting to a reader.
     *
     * @param reader the reader that is reconnecting
     * @param cancelReconnect a request to cancel the reconnection attempts
     * @see [Cancelable]
     */
    override fun onReaderReconnectStarted(reader: Reader, cancelReconnect: Cancelable)

    /**
     * The SDK has successfully reconnected to the reader
     */
    fun onReaderReconnectSucceeded()

    /**
     * The SDK has successfully reconnected to the reader
     */
    override fun onReaderReconnectSucceeded(reader: Reader)
}
