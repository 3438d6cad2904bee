/*
 * Fetches one appointment by id and hands the result to the supplied callback.
 */
package com.elterix.android.calendar

import com.elterix.android.api.BookerRepository
import com.elterix.android.bookerobject.Appointment

internal suspend fun refreshSingleAppointmentOnCalendar(
    repository: BookerRepository,
    appointmentId: Long,
    onResult: (Appointment?) -> Unit,
) {
    // onResult always runs once and receives null when the request fails or throws.
    onResult(fetchAppointment(repository, appointmentId))
}
