/*
 * Used as the awaitClose cleanup in CheckTmsTargetVersionFlow, so both subscriptions stop once the
 * update channel closes.
 */
package com.stripe.stripeterminal.internal.common.adapter

import io.reactivex.rxjava3.disposables.Disposable

/**
 * A lambda that disposes [updateSubscription] and [exceptionSubscription].
 */
internal class DisposeSubscriptions(
    private val updateSubscription: Disposable,
    private val exceptionSubscription: Disposable
) : () -> Unit {
    override operator fun invoke() {
        updateSubscription.dispose()
        exceptionSubscription.dispose()
    }
}
