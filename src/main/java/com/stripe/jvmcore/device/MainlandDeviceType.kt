package com.stripe.jvmcore.device

/**
 * Wraps a mainland device type value.
 */
public data class MainlandDeviceType(
    val value: String
)
