/*
 * Packs three RxJava subscription handles into a no-argument function object, so a single value
 * can be passed to code that takes a cleanup lambda, such as awaitClose.
 */
package com.stripe.stripeterminal.internal.common.adapter

import io.reactivex.rxjava3.disposables.Disposable

/**
 * A lambda that disposes [subscription], [exceptionSubscription], and [deviceBusySubscription].
 */
internal class DisposeBatteryInfoSubscriptions(
    private val subscription: Disposable,
    private val exceptionSubscription: Disposable,
    private val deviceBusySubscription: Disposable
) : () -> Unit {
    override operator fun invoke() {
        subscription.dispose()
        exceptionSubscription.dispose()
        deviceBusySubscription.dispose()
    }
}
