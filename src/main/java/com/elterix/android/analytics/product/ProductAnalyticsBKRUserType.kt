/*
 * Maps each BKR user type to a capitalized raw string value.
 */
package com.elterix.android.analytics.product

internal enum class ProductAnalyticsBKRUserType(val rawValue: String) {
    BOOKER("Booker"),
    LOCATION("Location"),
    BRAND("Brand"),
    PARTNER("Partner");

    companion object
}
