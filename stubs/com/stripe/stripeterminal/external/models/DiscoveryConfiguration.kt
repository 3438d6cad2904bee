// Stand-in for the Stripe Terminal Android SDK 3.x (not served by any registry here): only what
// com.galrelor.cardpresent calls, backed by one simulated Bluetooth reader (see Terminal.kt).
package com.stripe.stripeterminal.external.models

sealed class DiscoveryConfiguration(val isSimulated: Boolean) {
    class BluetoothDiscoveryConfiguration(val timeout: Int = 0, isSimulated: Boolean = false) :
        DiscoveryConfiguration(isSimulated)

    class LocalMobileDiscoveryConfiguration(isSimulated: Boolean = false) : DiscoveryConfiguration(isSimulated)
}
