package com.elterix.android.bookerobject

/** Returns the order id if it is positive, otherwise null. */
fun activeOrderId(orderId: Long?): Long? =
    orderId?.takeIf { it > 0L }
