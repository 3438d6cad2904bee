package com.stripe.stripeterminal.internal.common.adapter

import com.stripe.jvmcore.hardware.status.DisconnectCause
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Disconnects the currently connected USB device given a [BbposUsbAdapterLegacy].
 *
 * When a reader disconnect result is obtained, this function yields a signal to the
 * [ProducerScope] and closes it. The adapter's own disconnect handler is removed while this
 * runs and registered again once the scope is closed.
 *
 * Note: this function is an extension on [ProducerScope], such that callers are made aware that
 * this function is intended for use only within a [callbackFlow].
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal suspend fun ProducerScope<Unit>.disconnectUsbDevice(
    adapter: BbposUsbAdapterLegacy,
) {
    val disconnected: Observable<DisconnectCause> = adapter
        .readerStatusListener
        .readerDisconnectObservable

    // Subscribe before stopUsb so the disconnect it triggers is observed.
    val observer: Disposable = disconnected.subscribe(SignalUnitAndClose(this))

    // The adapter's own handler is taken off so it does not also react to this disconnect;
    // awaitClose restores it, even on cancellation.
    adapter.removeReaderDisconnectHandler()
    adapter.deviceController.stopUsb()

    awaitClose(
        block = DisposeAndRegisterDisconnect(observer, adapter)
    )
}
