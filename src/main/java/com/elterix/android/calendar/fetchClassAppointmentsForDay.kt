package com.elterix.android.calendar

import com.elterix.android.bookerobject.ClassInstance
import com.elterix.android.bookerobject.Resource
import org.joda.time.DateTime

/**
 * Exactly one of the two ID arguments is non-null, chosen by resourceTypeId; the window spans date
 * to one day later.
 */
internal suspend fun CalendarViewModel.fetchClassAppointmentsForDay(resourceTypeId: Int, resource: Resource, date: DateTime): List<ClassInstance> {
    // Resource type 1 passes the ID as the first argument, any other type as the second.
    return repository.findClassAppointments(
        if (resourceTypeId == 1) resource.id else null,
        if (resourceTypeId != 1) resource.id else null,
        date,
        date.plusDays(1)
    ).result
}
