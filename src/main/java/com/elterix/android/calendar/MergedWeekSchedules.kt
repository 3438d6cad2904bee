/*
 * Waits for every per-day schedule fetch, then joins their lists in input order into one
 * ArrayList.
 */
package com.elterix.android.calendar

import com.elterix.android.bookerobject.EmployeeDaySchedule
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll

internal suspend fun mergedWeekSchedules(perDaySchedules: List<Deferred<ArrayList<EmployeeDaySchedule>>>): ArrayList<EmployeeDaySchedule> {
    // awaitAll fails as soon as any deferred fails.
    val employeeSchedules = perDaySchedules.awaitAll()
    val merged = employeeSchedules.flatten()
    return ArrayList(merged)
}
