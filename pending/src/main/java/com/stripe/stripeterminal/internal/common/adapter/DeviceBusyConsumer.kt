/*
 * Turns a device-busy signal into a null result on the battery-info channel, but only while a
 * battery-info request is running.
 */
package com.stripe.stripeterminal.internal.common.adapter

import com.stripe.stripeterminal.external.models.ReaderBatteryInfo
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

internal class DeviceBusyConsumer(
    private val adapter: BbposAdapterLegacy,
    private val scope: ProducerScope<ReaderBatteryInfo?>
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        // Busy signals during any other operation are ignored, and the channel is left open in
        // both cases.
        if (adapter.operationInProgress is BbposAdapterLegacy.RequestReaderBatteryInfoOperation) {
            scope.trySendBlocking(null)
        }
    }
}
