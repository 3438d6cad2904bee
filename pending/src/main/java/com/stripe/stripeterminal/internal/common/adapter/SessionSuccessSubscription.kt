/*
 * On session success, sends one Unit to the producer, blocking if the channel is full, then closes
 * it so the flow completes.
 */
package com.stripe.stripeterminal.internal.common.adapter

import i7.d_2

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

internal class SessionSuccessSubscription(
    private val scope: ProducerScope<Unit>,
) : d_2<Unit> {

    override fun accept(it: Unit) {
        scope.trySendBlocking(Unit)
        scope.close()
    }
}
