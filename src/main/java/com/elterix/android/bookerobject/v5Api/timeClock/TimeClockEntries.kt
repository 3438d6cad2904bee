/*
 * One page of time-clock entries, together with the total page and result counts.
 */
package com.elterix.android.bookerobject.v5Api.timeClock

data class TimeClockEntries(
    val totalPages: Int,
    val totalResultsCount: Int,
    val data: List<TimeClockEntry>
)
