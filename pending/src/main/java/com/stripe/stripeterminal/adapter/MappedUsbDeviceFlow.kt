/*
 * Wraps an upstream source of USB devices so that, when collected, each device is passed through
 * the discovery operation's checkUsbPermission before the downstream collector receives it.
 */
package com.stripe.stripeterminal.adapter

import android.hardware.usb.UsbDevice

import com.stripe.stripeterminal.adapter.BbposUsbAdapter.DiscoverUsbReadersOperation

import wb.c_2
import wb.d_2

internal class MappedUsbDeviceFlow(
    private val upstream: c_2<UsbDevice>,
    private val receiver: DiscoverUsbReadersOperation,
) : c_2<UsbDevice> {
    override suspend fun collect(collector: d_2<UsbDevice>) {
        upstream.collect(MappedUsbDeviceCollector(collector, receiver))
    }
}
