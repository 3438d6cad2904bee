/*
 * Exposes the discovery operation's connect step as a callable object: invoking it with a device
 * delegates straight to connect.
 */
package com.stripe.stripeterminal.adapter

import android.hardware.usb.UsbDevice

import com.stripe.stripeterminal.adapter.BbposUsbAdapter.DiscoverUsbReadersOperation

import wb.c_2

internal class ConnectReference(
    private val receiver: DiscoverUsbReadersOperation
){
    suspend operator fun invoke(device: UsbDevice): c_2<UsbDevice> = receiver.connect(device)
}
