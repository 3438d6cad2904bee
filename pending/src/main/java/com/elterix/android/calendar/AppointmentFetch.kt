package com.elterix.android.calendar

import com.elterix.android.api.BookerRepository
import com.elterix.android.bookerobject.Appointment
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the full Appointment on the IO dispatcher. Returns null when the
 * request is not successful or throws; failures are logged.
 */
internal suspend fun fetchAppointment(
    repository: BookerRepository,
    appointmentId: Long,
): Appointment? = withContext(Dispatchers.IO) {
    // Failures are not rethrown: any exception here is logged and turned into null.
    try {
        val result = repository.getAppointment(appointmentId)
        // An unsuccessful result also yields null, so callers cannot tell it apart from a thrown
        // failure.
        if (result.isSuccess()) result.getAppointment() else null
    } catch (e: Exception) {
        LogInstrumentation.w("CalendarViewModel", "refreshSingleAppointmentOnCalendar failed for id=$appointmentId", e)
        null
    }
}
