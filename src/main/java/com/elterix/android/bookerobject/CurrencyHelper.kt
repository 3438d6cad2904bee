package com.elterix.android.bookerobject

import kotlin.math.roundToLong

/** Compares money amounts to the cent. */
object CurrencyHelper {

    /** True when the two amounts are at least a cent apart once each is rounded to cents. */
    @JvmStatic
    fun amountsDifferByCent(first: Double, second: Double): Boolean =
        (first * 100).roundToLong() != (second * 100).roundToLong()

    /** As above for two currency amounts; a missing amount differs from any given one. */
    @JvmStatic
    fun amountsDifferByCent(first: Currency?, second: Currency?): Boolean {
        val a = first?.amountDouble
        val b = second?.amountDouble
        if (a == null || b == null) return a != b
        return amountsDifferByCent(a, b)
    }
}
