/*
 * Runs USB reader discovery by turning reader callbacks into coroutine results. The permission
 * callbacks resume a waiting continuation with either the device or a USB_PERMISSION_DENIED error.
 * The connect, disconnect and device-info blocks each subscribe to a readerStatusListener
 * observable, then issue the deviceController command, send the first event and close. Each block
 * disposes its subscription once the channel closes. A timer task reports a timeout failure if the
 * operation's future is still pending.
 */
package com.stripe.stripeterminal.adapter

import android.hardware.usb.UsbDevice
import com.stripe.core.hardware.status.ReaderInfo
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.TerminalException
import java.util.TimerTask
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking

internal class BbposUsbAdapter {
    private inner class DiscoverUsbReadersOperation {
        /**
         * A continuation can be resumed only once, so at most one of this callback and the denied
         * callback may run for a given request.
         */
        private fun permissionGranted(continuation: Continuation<UsbDevice>): (UsbDevice) -> Unit = { continuation.resume(it) }

        private fun permissionDenied(continuation: Continuation<UsbDevice>): () -> Unit = {
            val error = TerminalException(
                TerminalException.TerminalErrorCode.USB_PERMISSION_DENIED,
                "You must grant Terminal SDK permission to connect to USB reader."
            )
            continuation.resumeWithException(error)
        }

        // Emits the device once the reader reports it is connected, then closes the channel.
        private fun connectBlock(usbDevice: UsbDevice): suspend ProducerScope<UsbDevice>.() -> Unit = {
            val connectSubscription = readerStatusListener.readerConnectObservable
                .subscribe { trySendBlocking(usbDevice); close() }
            deviceController.startUsbWithDeviceName(usbDevice.deviceName)
            awaitClose { connectSubscription.dispose() }
        }

        // The regular disconnect handler is suspended while this deliberate disconnect runs.
        private fun disconnectBlock(
            usbDeviceWithDeviceInfo: Pair<UsbDevice, ReaderInfo>
        ): suspend ProducerScope<Pair<UsbDevice, ReaderInfo>>.() -> Unit = {
            removeReaderDisconnectHandler()
            val disconnectSubscription = readerStatusListener.readerDisconnectObservable
                .subscribe { trySendBlocking(usbDeviceWithDeviceInfo); close() }
            deviceController.stopUsb()
            awaitClose {
                disconnectSubscription.dispose()
                // The awaitClose block runs on normal close and on cancellation, so the regular
                // handler is restored either way.
                registerReaderDisconnectHandler()
            }
        }

        /**
         * The subscription is made before getDeviceInfo is called, so a reply that arrives at once
         * is not missed; the device is paired with the first ReaderInfo.
         */
        private fun getDeviceInfoBlock(
            usbDevice: UsbDevice
        ): suspend ProducerScope<Pair<UsbDevice, ReaderInfo>>.() -> Unit = {
            val infoSubscription = readerStatusListener.readerInfoObservable
                .subscribe { trySendBlocking(Pair(usbDevice, it)); close() }
            deviceController.getDeviceInfo()
            awaitClose { infoSubscription.dispose() }
        }

        private fun updateDiscoveredReaders(returnList: List<Reader>) {
            // Exceptions thrown by the listener go to onUnexpectedFailure instead of propagating
            // into discovery.
            try {
                listener.onUpdateDiscoveredReaders(returnList)
            } catch (e: Exception) {
                onUnexpectedFailure(e)
            }
        }
    }

    private class DiscoveryTimeoutTask(
        val operation: DiscoverUsbReadersOperation,
        val adapter: BbposUsbAdapter
    ) : TimerTask() {
        override fun run() {
            // Once the future has completed, a late timer does nothing.
            if (!operation.future.isDone) {
                adapter.onFailure(
                    TerminalException(
                        TerminalException.TerminalErrorCode.USB_DISCOVERY_TIMED_OUT,
                        "Usb discovery timed out"
                    )
                )
            }
        }
    }
}
