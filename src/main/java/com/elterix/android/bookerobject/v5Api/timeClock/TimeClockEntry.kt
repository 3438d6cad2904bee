/*
 * A time-clock entry whose clock times are mutable and null until set.
 */
package com.elterix.android.bookerobject.v5Api.timeClock

import org.joda.time.DateTime

data class TimeClockEntry(
    val id : Long,
    var clockIn : DateTime? = null,
    var clockOut : DateTime? = null
)
