/*
 * Fetches one room's appointments for a day, with a feature flag choosing the endpoint. Both
 * branches unwrap the response with !!, so a null response throws.
 */
package com.elterix.android.calendar

import com.elterix.android.abtest.FeatureFlag
import com.elterix.android.api.BookerRepository
import com.elterix.android.bookerobject.Appointment
import org.joda.time.DateTime

internal suspend fun roomAppointmentsForDay(repository: BookerRepository, id: Long, day: DateTime, nextDay: DateTime): List<Appointment> {
    if (FeatureFlag.USE_NEW_API_FIND_LOCATION_APPOINTMENTS.isFeatureEnabled()) {
        // The new endpoint takes the same day as both start and end
        return repository.findLocationAppointmentsByRoom(id, day, day, 30)!!.result
    } else {
        // The legacy path ends the range at nextDay, which the new path ignores.
        return repository.findAppointmentsByRoom(id, day, nextDay)!!.result
    }
}
