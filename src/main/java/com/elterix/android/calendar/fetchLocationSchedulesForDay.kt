/*
 * Loads location day schedules from the repository from date to one day later, returning the
 * response's schedules list.
 */
package com.elterix.android.calendar

import com.elterix.android.bookerobject.LocationDaySchedule
import org.joda.time.DateTime

internal suspend fun CalendarViewModel.fetchLocationSchedulesForDay(date: DateTime): ArrayList<LocationDaySchedule> {
    return repository.getLocationWeeklyDaySchedule(
        date,
        date.plusDays(1)
    )!!.schedules
}
