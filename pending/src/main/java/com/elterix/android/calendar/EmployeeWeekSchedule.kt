/*
 * Loads one resource's employee schedule for the week that starts at weekStart.
 */
package com.elterix.android.calendar

import com.elterix.android.api.BookerRepository
import com.elterix.android.bookerobject.EmployeeDaySchedule
import org.joda.time.DateTime

internal suspend fun employeeWeekSchedule(
    repository: BookerRepository,
    resourceID: Long,
    weekStart: DateTime
): ArrayList<EmployeeDaySchedule> {
    // The end is six days after the start, so a start on day 1 ends on day 7.
    val result = repository.getEmployeeSchedule(resourceID, weekStart, weekStart.plusDays(6))
    return result.result
}
