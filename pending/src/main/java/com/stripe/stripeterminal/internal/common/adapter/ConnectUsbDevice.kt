package com.stripe.stripeterminal.internal.common.adapter

import android.hardware.usb.UsbDevice
import com.stripe.core.hardware.Optional
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Connects a [UsbDevice] given a [BbposUsbAdapterLegacy].
 *
 * When a reader connection result is obtained, this function yields null to the [ProducerScope]
 * if the reader disconnected instead, or yields the successfully connected [UsbDevice], and then
 * closes the scope.
 *
 * Note: this function is an extension on [ProducerScope], such that callers are made aware that
 * this function is intended for use only within a [callbackFlow].
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal suspend fun ProducerScope<UsbDevice>.connectUsbDevice(
    adapter: BbposUsbAdapterLegacy,
    usbDevice: UsbDevice,
) {
    val connected: Observable<Optional.Present<UsbDevice>> = adapter
        .readerStatusListener
        .readerConnectObservable
        .map(ReaderToUsbDevice(usbDevice))

    val disconnected: Observable<Optional.Absent<UsbDevice>> = adapter
        .readerStatusListener
        .readerDisconnectObservable
        .map(DisconnectToAbsentUsbDevice)

    // Subscribe before starting USB so a connect or disconnect fired during startUsbWithDeviceName
    // is not missed; whichever comes first ends the flow.
    val observer: Disposable = Observable
        .merge<Optional<UsbDevice>>(
            connected,
            disconnected,
        )
        .subscribe(
            SendDeviceAndClose(
                scope = this,
            )
        )

    adapter.deviceController.startUsbWithDeviceName(usbDevice.deviceName)

    // Suspends until the consumer closes the channel or the collector cancels, then disposes the
    // subscription.
    awaitClose(
        block = DisposeOnClose(observer)
    )
}
