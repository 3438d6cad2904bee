/*
 * Fetches an employee's appointments for one day, choosing between two repository calls by a
 * feature flag.
 */
package com.elterix.android.calendar

import com.elterix.android.abtest.FeatureFlag
import com.elterix.android.bookerobject.Appointment
import org.joda.time.DateTime

internal suspend fun CalendarViewModel.fetchEmployeeAppointmentsForDay(
    employeeId: Long,
    day: DateTime,
    nextDay: DateTime
): List<Appointment> {
    return if (FeatureFlag.USE_NEW_API_FIND_EMPLOYEE_APPOINTMENTS.isFeatureEnabled()) {
        // Passes day as both bounds, plus 20, and does not use nextDay.
        repository.findEmployeeAppointments(employeeId, day, day, 20)!!.result
    } else {
        // Queries from day to nextDay.
        repository.findAppointmentsByEmployee(employeeId, day, nextDay)!!.result
    }
}
