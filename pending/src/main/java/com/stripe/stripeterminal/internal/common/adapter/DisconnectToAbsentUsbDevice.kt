/*
 * Maps each reader disconnect cause to an absent optional, so connectUsbDevice can merge
 * disconnects with connect results into one stream.
 */
package com.stripe.stripeterminal.internal.common.adapter

import android.hardware.usb.UsbDevice
import com.stripe.core.hardware.Optional
import com.stripe.jvmcore.hardware.status.DisconnectCause
import io.reactivex.rxjava3.functions.Function

/**
 * Converts a [DisconnectCause] into an absent [UsbDevice]
 */
internal object DisconnectToAbsentUsbDevice : Function<DisconnectCause, Optional.Absent<UsbDevice>> {
    /**
     * The cause is ignored, so every disconnect reason gives the same absent value.
     */
    override fun apply(it: DisconnectCause): Optional.Absent<UsbDevice> {
        return Optional.absent()
    }
}
