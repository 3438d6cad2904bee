package com.elterix.android.calendar

import com.elterix.android.api.BookerRepository
import com.elterix.android.bookerobject.ClassInstance
import com.elterix.android.bookerobject.Resource
import org.joda.time.DateTime

/**
 * The window runs from date to the same time next day, so a date carrying a time of day shifts the
 * whole window.
 */
internal suspend fun classAppointmentsForDay(
    repository: BookerRepository,
    resourceTypeID: Int,
    resource: Resource,
    date: DateTime
): List<ClassInstance> {
    // Resource type 1 fills the first ID argument, any other type fills the second
    val result = repository.findClassAppointments(
        if (resourceTypeID == 1) resource.id else null,
        if (resourceTypeID != 1) resource.id else null,
        date,
        date.plusDays(1)
    )
    return result.result
}
