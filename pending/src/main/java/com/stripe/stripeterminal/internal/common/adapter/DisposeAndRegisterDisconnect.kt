package com.stripe.stripeterminal.internal.common.adapter

import io.reactivex.rxjava3.disposables.Disposable

/**
 * A lambda that disposes of a subscription and restores the disconnect handler for the sdk.
 * This is used once the channel of a USB disconnect is closed.
 */
internal class DisposeAndRegisterDisconnect(
    private val subscription: Disposable,
    private val adapter: BbposUsbAdapterLegacy,
) : () -> Unit {
    /**
     * Dispose first so this subscription stops seeing events before the adapter's own disconnect
     * handler is back.
     */
    override fun invoke() {
        subscription.dispose()
        adapter.registerReaderDisconnectHandler()
    }
}
