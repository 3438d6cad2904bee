/*
 * Wraps android.os.Build fields as instance getters that re-read Build on each call.
 */
package com.stripe.core.device

import android.annotation.SuppressLint
import android.os.Build

// a wrapper around android.os.Build
class BuildWrapper {
    val sdkInt: Int
        get() = Build.VERSION.SDK_INT

    val baseOs: String
        get() = if (sdkInt >= Build.VERSION_CODES.M) {
            Build.VERSION.BASE_OS
        } else {
            ""
        }

    val serial: String
        /**
         * getSerial() still needs the phone-state permission at runtime, and this annotation only
         * silences lint.
         */
        @SuppressLint("MissingPermission", "HardwareIds")
        get() = if (sdkInt >= Build.VERSION_CODES.O) {
            // Build.getSerial() is only available for API level 26 and above
            Build.getSerial()
        } else {
            @Suppress("DEPRECATION")
            Build.SERIAL
        }

    val hardware: String
        get() = Build.HARDWARE

    val manufacturer: String
        get() = Build.MANUFACTURER

    val osType: String
        get() = Build.TYPE
}
