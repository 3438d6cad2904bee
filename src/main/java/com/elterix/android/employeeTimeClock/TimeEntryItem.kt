package com.elterix.android.employeeTimeClock

import com.elterix.android.bookerobject.v5Api.timeClock.TimeClockEntry

/**
 * One row of the time clock list: the entry, and whether it is the last (newest) one, which alone
 * shows its clocked-in / clocked-out marks.
 */
class TimeEntryItem(@JvmField val model: TimeClockEntry, @JvmField val isLast: Boolean)
