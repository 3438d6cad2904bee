package com.stripe.stripeterminal.internal.common.adapter

import android.hardware.usb.UsbDevice
import com.stripe.jvmcore.hardware.status.ReaderInfo
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Fetches the device information of an existing [UsbDevice] connection.
 *
 * When device information is gathered, this function yields it together with the [UsbDevice] and
 * closes the [ProducerScope]. The [ProducerScope] makes sure that this function is only called
 * within a [callbackFlow].
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal suspend fun ProducerScope<Pair<UsbDevice, ReaderInfo>>.fetchUsbDeviceInfo(
    adapter: BbposUsbAdapterLegacy,
    usbDevice: UsbDevice,
) {
    // Subscribe before getDeviceInfo so the reply cannot arrive unobserved.
    val observer = adapter
        .readerStatusListener
        .readerInfoObservable
        .subscribe(
            SendDeviceInfoAndClose(
                scope = this,
                usbDevice = usbDevice,
            )
        )

    adapter.deviceController.getDeviceInfo()

    // Waits for the first info or cancellation, then disposes the subscription so later info
    // events reach no closed channel.
    awaitClose(
        block = DisposeOnClose(observer)
    )
}
