package com.elterix.android.analytics.product

/**
 * Lists four session contexts as plain constants with no attached values.
 */
internal enum class ProductAnalyticsSessionContext {
    LOCATION_STAFF,
    BRAND_LOCATION_SELECTION,
    SUPER_ADMIN_LOCATION_SELECTION,
    LOCATION_SELECTED
}
