/*
 * Fetches class instances between day and nextDay through the context's repository. The results
 * can be narrowed by an optional room and an optional employee, and either may be null.
 */
package com.elterix.android.calendar

import com.elterix.android.bookerobject.ClassInstance
import org.joda.time.DateTime

internal class ClassAppointmentsLoader(
    private val context: CalendarLoadContext,
    private val roomId: Long?,
    private val employeeId: Long?,
    private val day: DateTime,
    private val nextDay: DateTime
) {
    suspend fun load(): List<ClassInstance> {
        // A missing room or employee is sent as -1
        return context.repository.findClassAppointments(roomId ?: -1L, employeeId ?: -1L, day, nextDay).result
    }
}
