/*
 * Fetches location day schedules for one day, using the following day as the end of the range.
 */
package com.elterix.android.calendar

import com.elterix.android.api.BookerRepository
import com.elterix.android.api.Responses.LocationScheduleResult
import com.elterix.android.bookerobject.LocationDaySchedule
import org.joda.time.DateTime

internal suspend fun locationSchedulesForDay(repository: BookerRepository, date: DateTime): ArrayList<LocationDaySchedule> {
    // The !! turns a null response into a NullPointerException rather than an empty list.
    val result: LocationScheduleResult = repository.getLocationWeeklyDaySchedule(
        startDateTime = date,
        endDateTime = date.plusDays(1)
    )!!
    return result.schedules
}
