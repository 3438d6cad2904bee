/*
 * Ends a producer when a reader exception arrives by cancelling its scope with a
 * CancellationException that carries the exception's message and the exception as cause.
 */
package com.stripe.stripeterminal.internal.common.adapter

import com.stripe.jvmcore.hardware.status.ReaderException

import i7.d_2

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.cancel

internal class SessionErrorSubscription<T>(
    private val scope: ProducerScope<T>,
) : d_2<ReaderException> {

    override fun accept(it: ReaderException) {
        scope.cancel(CancellationException(it.message, it))
    }
}
