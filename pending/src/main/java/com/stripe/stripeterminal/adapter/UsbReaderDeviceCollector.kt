package com.stripe.stripeterminal.adapter

import android.hardware.usb.UsbDevice

import com.stripe.core.hardware.Reader

import wb.d_2

// Forwards the USB device of each reader, skipping readers without one.
internal class UsbReaderDeviceCollector<T>(
    private val unsafeFlow: d_2<UsbDevice>,
) : d_2<T> {

    override suspend fun emit(value: T) {
        // The cast fails for any value that is not a Reader.UsbReader.
        val device = (value as Reader.UsbReader).device
        device?.let {
            unsafeFlow.emit(it)
        }
    }
}
