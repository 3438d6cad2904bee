package com.elterix.android.bookerobject

import kotlin.math.max

/**
 * The part of the order's total tip that no payment has covered yet: total tip minus the tip
 * amount of the payments already on the order, floored at zero.
 */
fun Order.getUnpaidTip(): Currency {
    val totalTip = totalTip?.amount ?: 0.0
    val paidTip = payment?.tipAmount?.amount ?: 0.0
    return Currency(max(0.0, totalTip - paidTip))
}
