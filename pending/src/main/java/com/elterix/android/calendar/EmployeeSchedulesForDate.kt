/*
 * Passes the date straight to the repository and returns its map of day-schedule lists, keyed by
 * Long, unchanged.
 */
package com.elterix.android.calendar

import com.elterix.android.api.BookerRepository
import com.elterix.android.bookerobject.EmployeeDaySchedule
import org.joda.time.DateTime

internal suspend fun employeeSchedulesForDate(repository: BookerRepository, date: DateTime): Map<Long, List<EmployeeDaySchedule>> {
    val schedule = repository.getEmployeeSchedulesForDate(date)
    return schedule
}
