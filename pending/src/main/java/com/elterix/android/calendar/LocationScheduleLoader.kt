/*
 * Fetches a week of location day schedules through the context's repository, starting at
 * weekStart.
 */
package com.elterix.android.calendar

import com.elterix.android.bookerobject.LocationDaySchedule
import org.joda.time.DateTime

internal class LocationScheduleLoader(
    private val context: CalendarLoadContext,
    private val weekStart: DateTime
) {
    suspend fun load(): ArrayList<LocationDaySchedule> {
        // Adding six days gives a seven-day span, so a Monday start ends on Sunday.
        val weekEnd = weekStart.plusDays(6)
        return context.repository.getLocationWeeklyDaySchedule(weekStart, weekEnd).schedules
    }
}
