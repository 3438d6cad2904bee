/*
 * Wraps a Stripe Reader, copying its serial number, battery level and software version and
 * reducing its device type to the app's two kinds.
 */
package com.galrelor.cardpresent.adapters.stripe

import com.galrelor.cardpresent.interfaces.DeviceType
import com.stripe.stripeterminal.external.models.Reader

class ScpReader(val stripeReader: Reader) : com.galrelor.cardpresent.interfaces.Reader {
    /**
     * A Stripe reader without a serial number makes construction throw NotImplementedError, so
     * such readers cannot be wrapped.
     */
    override val readerTitle: String = stripeReader.serialNumber ?: throw NotImplementedError()
    override val batteryLifeLevel: Float? = stripeReader.batteryLevel
    override val softwareVersion: String = stripeReader.softwareVersion
    /**
     * Only COTS_DEVICE becomes LOCAL_MOBILE; every other Stripe device type is reported as
     * BLUETOOTH.
     */
    override val deviceType: DeviceType = when(stripeReader.deviceType){
        com.stripe.stripeterminal.external.models.DeviceType.COTS_DEVICE -> DeviceType.LOCAL_MOBILE
        else -> DeviceType.BLUETOOTH
    }
}
