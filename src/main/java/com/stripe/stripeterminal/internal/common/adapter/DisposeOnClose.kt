package com.stripe.stripeterminal.internal.common.adapter

import io.reactivex.rxjava3.disposables.Disposable

/**
 * A lambda that disposes of a subscription once the producing channel is closed.
 */
internal class DisposeOnClose(
    private val subscription: Disposable,
) : () -> Unit {
    /**
     * Runs as the awaitClose block, so the Rx subscription ends when the channel closes.
     */
    override fun invoke() {
        subscription.dispose()
    }
}
