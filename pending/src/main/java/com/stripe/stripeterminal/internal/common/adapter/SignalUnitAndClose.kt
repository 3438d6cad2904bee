package com.stripe.stripeterminal.internal.common.adapter

import com.stripe.jvmcore.hardware.status.DisconnectCause
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

/**
 * A [Consumer] which sends a dummy [Unit] to a [ProducerScope], and closes it.
 */
internal class SignalUnitAndClose(
    private val scope: ProducerScope<Unit>,
) : Consumer<DisconnectCause> {

    /**
     * Only the fact of a disconnect is sent, not its cause; the channel closes right after.
     */
    override fun accept(it: DisconnectCause) {
        scope.trySendBlocking(Unit).also { scope.close() }
    }
}
