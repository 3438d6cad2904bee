/*
 * Converts a ReaderInfo reply into ReaderBatteryInfo and sends it on the producer channel.
 */
package com.stripe.stripeterminal.internal.common.adapter

import com.stripe.jvmcore.hardware.status.ReaderInfo
import com.stripe.stripeterminal.external.models.ReaderBatteryInfo
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

internal class ReaderBatteryInfoConsumer(
    private val scope: ProducerScope<ReaderBatteryInfo?>
) : Consumer<ReaderInfo> {
    override fun accept(it: ReaderInfo) {
        scope.trySendBlocking(ReaderBatteryInfo.fromReaderInfo(it))
        // Closing right after the send ends the channel, so a collector sees this single value and
        // then completion.
        scope.close()
    }
}
