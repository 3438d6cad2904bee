package com.elterix.android.calendar

import androidx.lifecycle.viewModelScope
import com.elterix.android.bookerobject.Resource
import kotlinx.coroutines.launch
import org.joda.time.DateTime

/**
 * Loads one day of the grid (appointments, busy blocks, classes and schedules of each column) on
 * the main thread and posts it to eventsLive, where the calendar observes it. resourceTypeId 1
 * means employee columns, 2 room columns.
 */
fun CalendarViewModel.updateAppointmentsForDay(resourceTypeId: Int, resources: List<Resource>, date: DateTime, showEmployeesOff: Boolean) {
    viewModelScope.launch {
        loadAppointmentsForDay(eventsLive, this@updateAppointmentsForDay, resourceTypeId, ArrayList(resources), date, showEmployeesOff)
    }
}

/**
 * Loads the seven days from weekStart of one employee or room and posts them to selectedDateLive.
 */
fun CalendarViewModel.updateAppointmentsForWeek(resourceTypeId: Int, resourceId: Long, weekStart: DateTime) {
    viewModelScope.launch {
        loadWeekAppointments(selectedDateLive, this, resourceTypeId, resourceId, weekStart, this@updateAppointmentsForWeek)
    }
}
