package com.stripe.stripeterminal.internal.common.adapter

import android.hardware.usb.UsbDevice
import com.stripe.core.hardware.Optional
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

/**
 * A consumer that sends a possibly present [UsbDevice] to a [ProducerScope] and closes it.
 */
internal class SendDeviceAndClose(
    private val scope: ProducerScope<UsbDevice>,
) : Consumer<Optional<UsbDevice>> {

    override fun accept(it: Optional<UsbDevice>) {
        // Blocks the Rx emitting thread until the channel takes the value; the channel closes
        // after this first result whether or not the send succeeded.
        scope.trySendBlocking(it.orNull).also {
            scope.close()
        }
    }
}
