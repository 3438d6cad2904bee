/*
 * Holds one tip amount as a Double, with value-based equality.
 */
package com.elterix.android.bookerobject

data class TipAmount(
    val tipAmount: Double
)
