package com.stripe.stripeterminal.internal.common.adapter

import android.hardware.usb.UsbDevice
import com.stripe.jvmcore.hardware.status.ReaderInfo
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

/**
 * A [Consumer] that emits a [Pair] of [UsbDevice] and [ReaderInfo] to a [ProducerScope], and closes it.
 */
internal class SendDeviceInfoAndClose(
    private val scope: ProducerScope<Pair<UsbDevice, ReaderInfo>>,
    private val usbDevice: UsbDevice,
) : Consumer<ReaderInfo> {
    override fun accept(it: ReaderInfo) {
        // Only the first info is delivered: the channel closes right after, whether or not the
        // blocking send succeeded.
        scope.trySendBlocking(usbDevice to it)
        scope.close()
    }
}
