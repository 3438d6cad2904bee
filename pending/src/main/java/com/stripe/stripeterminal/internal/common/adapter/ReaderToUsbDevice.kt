package com.stripe.stripeterminal.internal.common.adapter

import android.hardware.usb.UsbDevice
import com.stripe.core.hardware.Optional
import com.stripe.core.hardware.Reader
import io.reactivex.rxjava3.functions.Function

/**
 * A mapper to convert any [Reader] to a present [Optional] of a captured [UsbDevice].
 */
internal class ReaderToUsbDevice(
    private val usbDevice: UsbDevice
) : Function<Reader, Optional.Present<UsbDevice>> {
    /**
     * The reader value is ignored; every connect event maps to the device captured at
     * construction.
     */
    override fun apply(it: Reader): Optional.Present<UsbDevice> {
        return Optional.of(usbDevice)
    }
}
