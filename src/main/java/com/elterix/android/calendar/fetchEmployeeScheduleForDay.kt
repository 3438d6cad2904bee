/*
 * Loads one resource's employee day schedules from the repository, from date to one day later.
 */
package com.elterix.android.calendar

import com.elterix.android.bookerobject.EmployeeDaySchedule
import com.elterix.android.bookerobject.Resource
import org.joda.time.DateTime

internal suspend fun CalendarViewModel.fetchEmployeeScheduleForDay(
    resource: Resource,
    date: DateTime
): ArrayList<EmployeeDaySchedule> {
    // A null response throws via !!.
    return repository.getEmployeeSchedule(
        resource.id,
        date,
        date.plusDays(1)
    )!!.result
}
