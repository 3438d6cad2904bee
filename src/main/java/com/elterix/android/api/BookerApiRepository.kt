package com.elterix.android.api

import org.joda.time.DateTime

/**
 * The day comes from this DateTime's own zone, and the time is fixed.
 */
fun DateTime.toEndStringDate(): String {
    return toString("yyyy-MM-dd") + "T23:59:59Z"
}

fun DateTime.toStartStringDate(): String {
    return toString("yyyy-MM-dd") + "T00:00:00Z"
}
