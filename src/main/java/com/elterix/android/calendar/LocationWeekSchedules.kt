/*
 * Fetches location day schedules from weekStart to six days later; a null response throws
 * NullPointerException.
 */
package com.elterix.android.calendar

import com.elterix.android.api.BookerRepository
import org.joda.time.DateTime

internal suspend fun loadLocationWeekSchedules(
    repository: BookerRepository,
    weekStart: DateTime
) = repository.getLocationWeeklyDaySchedule(weekStart, weekStart.plusDays(6))!!.schedules
