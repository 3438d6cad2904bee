package com.stripe.stripeterminal.adapter

import android.hardware.usb.UsbDevice

import com.stripe.stripeterminal.adapter.BbposUsbAdapter.DiscoverUsbReadersOperation

import tb.a0_2

// Cancels the launching scope once the discovery operation has been cancelled.
internal class UsbDeviceInfoAction(
    private val receiver: DiscoverUsbReadersOperation,
    private val scope: a0_2,
) {
    /**
     * The device is unused; when the operation is not cancelled, this returns without doing
     * anything.
     */
    suspend operator fun invoke(device: UsbDevice) {
        if (receiver.isCancelled) {
            ac.c_2.g(scope, null)
        }
    }
}
