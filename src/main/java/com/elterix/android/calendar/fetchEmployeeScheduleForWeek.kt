/*
 * Loads employee day schedules for one resource over a week starting at weekStart.
 */
package com.elterix.android.calendar

import com.elterix.android.bookerobject.EmployeeDaySchedule
import org.joda.time.DateTime

internal suspend fun CalendarViewModel.fetchEmployeeScheduleForWeek(
    resourceId: Long,
    weekStart: DateTime
): ArrayList<EmployeeDaySchedule> {
    // The end is six days on, so a Monday start ends on Sunday.
    return repository.getEmployeeSchedule(
        resourceId,
        weekStart,
        weekStart.plusDays(6)
    )!!.result
}
