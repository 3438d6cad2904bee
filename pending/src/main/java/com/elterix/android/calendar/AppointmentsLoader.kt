/*
 * Fetches one room's appointments for a day through the context's repository. A feature flag picks
 * between two repository calls. load suspends, so it must be called from a coroutine.
 */
package com.elterix.android.calendar

import com.elterix.android.abtest.FeatureFlag
import com.elterix.android.bookerobject.Appointment
import org.joda.time.DateTime

internal class AppointmentsLoader(
    private val context: CalendarLoadContext,
    private val resourceId: Long,
    private val day: DateTime,
    private val nextDay: DateTime
) {
    suspend fun load(): List<Appointment> {
        return if (FeatureFlag.USE_NEW_API_FIND_LOCATION_APPOINTMENTS.isFeatureEnabled()) {
            // The flagged call passes day as both bounds plus 20, and nextDay goes unused.
            context.repository.findLocationAppointmentsByRoom(resourceId, day, day, 20).result
        } else {
            context.repository.findAppointmentsByRoom(resourceId, day, nextDay).result
        }
    }
}
