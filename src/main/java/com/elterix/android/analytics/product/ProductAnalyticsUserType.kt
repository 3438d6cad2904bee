package com.elterix.android.analytics.product

/**
 * Maps each user type to a fixed integer raw value from 1 to 6.
 */
internal enum class ProductAnalyticsUserType(val rawValue: Int) {
    ADMINISTRATOR(1),
    SPA_USER(2),
    BRAND_USER(3),
    PARTNER_USER(4),
    MULTI_ENTITY_USER(5),
    CUSTOMER(6);

    companion object
}
