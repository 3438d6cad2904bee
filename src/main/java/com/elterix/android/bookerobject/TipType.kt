/*
 * Two tip kinds, each holding a fixed capitalized string in type.
 */
package com.elterix.android.bookerobject

enum class TipType(val type: String) {
    LOCATION("Location"),
    CUSTOMER("Customer");
}
