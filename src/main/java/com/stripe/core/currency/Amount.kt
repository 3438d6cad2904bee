package com.stripe.core.currency

data class Amount(val value: Long, val currencyCode: String) {
    /**
     * Return the [java.util.Currency] instance corresponding to this object's [currencyCode], or
     * null if this object's [currencyCode] is not supported by the JVM.
     */
    val currency: java.util.Currency?
        get() = try {
            // Root-locale uppercasing lets lowercase codes resolve regardless of the device
            // locale's casing rules.
            java.util.Currency.getInstance(currencyCode.toUpperCase(java.util.Locale.ROOT))
        } catch (_: IllegalArgumentException) {
            // Thrown when the currency code is not a supported ISO 4217 code
            null
        }
}
