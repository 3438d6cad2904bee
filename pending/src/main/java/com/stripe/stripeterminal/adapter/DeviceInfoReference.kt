/*
 * Exposes the discovery operation's getDeviceInfo step as a callable object: invoking it with a
 * device delegates directly and returns a result typed over device–ReaderInfo pairs.
 */
package com.stripe.stripeterminal.adapter

import android.hardware.usb.UsbDevice

import com.stripe.core.hardware.status.ReaderInfo
import com.stripe.stripeterminal.adapter.BbposUsbAdapter.DiscoverUsbReadersOperation

import kotlin.Pair

import wb.c_2

internal class DeviceInfoReference(
    private val receiver: DiscoverUsbReadersOperation
) {
    suspend operator fun invoke(device: UsbDevice): c_2<Pair<UsbDevice, ReaderInfo>> = receiver.getDeviceInfo(device)
}
