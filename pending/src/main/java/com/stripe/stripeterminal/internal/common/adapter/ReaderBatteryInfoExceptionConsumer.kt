/*
 * Reports any reader exception on the battery-info channel as a null value.
 */
package com.stripe.stripeterminal.internal.common.adapter

import com.stripe.jvmcore.hardware.status.ReaderException
import com.stripe.stripeterminal.external.models.ReaderBatteryInfo
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

internal class ReaderBatteryInfoExceptionConsumer(
    private val scope: ProducerScope<ReaderBatteryInfo?>
) : Consumer<ReaderException> {
    override fun accept(it: ReaderException) {
        // The exception details are dropped, and the channel is not closed here, so it stays open
        // until closed elsewhere.
        scope.trySendBlocking(null)
    }
}
