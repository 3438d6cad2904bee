/*
 * Exposes the discovery operation's disconnect step as a callable object taking the same
 * device–ReaderInfo pair type that DeviceInfoReference's result carries, returning disconnect's
 * result unchanged.
 */
package com.stripe.stripeterminal.adapter

import android.hardware.usb.UsbDevice

import com.stripe.core.hardware.status.ReaderInfo
import com.stripe.stripeterminal.adapter.BbposUsbAdapter.DiscoverUsbReadersOperation

import kotlin.Pair

import wb.c_2

internal class DisconnectReference(
    private val receiver: DiscoverUsbReadersOperation
) {
    suspend operator fun invoke(device: Pair<UsbDevice, ReaderInfo>): c_2<Pair<UsbDevice, ReaderInfo>> {
        val result = receiver.disconnect(device)
        return result
    }
}
