/*
 * Reports a reader exception during an update check as a null software update on the producer
 * channel.
 */
package com.stripe.stripeterminal.internal.common.adapter

import com.stripe.jvmcore.hardware.status.ReaderException
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

internal class SoftwareUpdateExceptionConsumer(
    private val scope: ProducerScope<ReaderSoftwareUpdate?>
) : Consumer<ReaderException> {
    override fun accept(it: ReaderException) {
        // The channel is not closed here, so the awaitClose wait goes on until something else
        // closes it.
        scope.trySendBlocking(null)
    }
}
