/*
 * Loads the class instances for a room and an employee between two dates, reading each ID from its
 * Ref holder when called.
 */
package com.elterix.android.calendar

import com.elterix.android.api.BookerRepository
import com.elterix.android.bookerobject.ClassInstance
import kotlin.jvm.internal.Ref
import org.joda.time.DateTime

/**
 * A null room or employee ID is sent to the repository as -1.
 */
internal suspend fun loadClassAppointments(
    repository: BookerRepository,
    roomID: Ref.ObjectRef<Long?>,
    employeeID: Ref.ObjectRef<Long?>,
    day: DateTime,
    nextDay: DateTime
): List<ClassInstance> =
    repository.findClassAppointments(
        roomID.element ?: -1,
        employeeID.element ?: -1,
        day,
        nextDay
    ).result
