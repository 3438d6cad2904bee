/*
 * Loads one employee's schedules for a single day, given as a day offset from the week start.
 */
package com.elterix.android.calendar

import com.elterix.android.api.BookerRepository
import com.elterix.android.bookerobject.EmployeeDaySchedule
import org.joda.time.DateTime

internal suspend fun loadEmployeeDaySchedules(
    repository: BookerRepository,
    resourceID: Long,
    weekStart: DateTime,
    day: Int
): ArrayList<EmployeeDaySchedule> {
    // For example, day 2 queries from weekStart plus two days up to weekStart plus three days.
    val result = repository.getEmployeeSchedule(
        resourceID,
        weekStart.plusDays(day),
        weekStart.plusDays(day + 1)
    ).result
    // A null result becomes an empty list.
    return result ?: ArrayList()
}
