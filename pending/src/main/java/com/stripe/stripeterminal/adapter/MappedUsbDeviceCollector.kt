package com.stripe.stripeterminal.adapter

import android.hardware.usb.UsbDevice

import com.stripe.stripeterminal.adapter.BbposUsbAdapter.DiscoverUsbReadersOperation

import wb.d_2

// Emits each upstream device after it has gone through the USB permission check.
internal class MappedUsbDeviceCollector<T>(
    private val unsafeFlow: d_2<UsbDevice>,
    private val receiver: DiscoverUsbReadersOperation,
) : d_2<T> {
    /**
     * The cast is unchecked against T, so any value that is not a UsbDevice fails here instead of
     * being forwarded.
     */
    override suspend fun emit(value: T) {
        unsafeFlow.emit(
            receiver.checkUsbPermission(value as UsbDevice),
        )
    }
}
