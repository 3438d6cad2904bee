/*
 * Sorts a raw Wi-Fi signal value into a SignalStrength bucket.
 */
package com.stripe.core.connectivity

import android.net.wifi.WifiManager

class WifiManagerHelper {
    fun fromSignalLevel(signalLevel: Int): SignalStrength {
        // The level count equals the number of SignalStrength constants, and any level not listed
        // below, 0 and 1 included, maps to Low.
        val calculatedSignalLevel =
            WifiManager.calculateSignalLevel(signalLevel, SignalStrength.values().size)

        return when (calculatedSignalLevel) {
            2 -> SignalStrength.Medium
            3, 4 -> SignalStrength.High
            else -> SignalStrength.Low
        }
    }
}
