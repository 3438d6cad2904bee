/*
 * Maps the build's manufacturer and serial number to a client device type. The result is computed
 * on first access and then cached.
 */
package com.stripe.core.device

class ClientDeviceTypeParser(buildWrapper: BuildWrapper) {
    /**
     * The lazy delegate defers the Build reads until clientDeviceType is first read, and later
     * reads return the stored value.
     */
    private val clientDeviceTypeDelegate = lazy { getClientDeviceType(buildWrapper) }
    val clientDeviceType: ClientDeviceType
        get() = clientDeviceTypeDelegate.value

    private fun getClientDeviceType(buildWrapper: BuildWrapper):
        ClientDeviceType {
        // Manufacturer checks are case-insensitive, but serial prefix checks are case-sensitive.
        // For example, a BBPOSManufacturer build whose serial starts with S7ModelPrefix yields S7,
        // while any unmatched manufacturer yields UNKNOWN whatever its serial.
        if (buildWrapper.manufacturer.equals(SunmiManufacturer, ignoreCase = true)) {
            return ClientDeviceType.SUNMI_WHISTLER
        } else if (buildWrapper.manufacturer.equals(BBPOSManufacturer, ignoreCase = true)) {
            val serial: String = buildWrapper.serial
            return if (serial.startsWith(GenericWPEModelPrefix)) {
                ClientDeviceType.WISE_POS_E
            } else if (serial.startsWith(S7ModelPrefix)) {
                ClientDeviceType.S7
            } else if (serial.startsWith(ShopifyEtnaModelPrefix)) {
                ClientDeviceType.ETNA
            } else ClientDeviceType.UNKNOWN
        }
        return ClientDeviceType.UNKNOWN
    }

    companion object {
        const val SunmiManufacturer: String = "SUNMI"
        const val BBPOSManufacturer: String = "BBPOS"
        const val GenericWPEModelPrefix: String = "WSC51"
        const val S7ModelPrefix: String = "STRS7"
        const val ShopifyEtnaModelPrefix: String = "WTH11"
    }
}
