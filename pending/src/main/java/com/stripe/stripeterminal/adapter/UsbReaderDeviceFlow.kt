/*
 * Maps collected UsbReader values to their USB devices, forwarding each non-null device downstream
 * and dropping readers that have none.
 */
package com.stripe.stripeterminal.adapter

import android.hardware.usb.UsbDevice

import com.stripe.core.hardware.Reader

import wb.c_2
import wb.d_2

internal class UsbReaderDeviceFlow(
    private val upstream: c_2<Reader.UsbReader>
) : c_2<UsbDevice> {

    override suspend fun collect(collector: d_2<UsbDevice>) {
        upstream.collect(
            UsbReaderDeviceCollector(collector)
        )
    }

}
