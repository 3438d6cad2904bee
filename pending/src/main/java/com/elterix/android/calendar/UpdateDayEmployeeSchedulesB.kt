/*
 * Loads one employee resource's day schedules for the day starting at date.
 */
package com.elterix.android.calendar

import com.elterix.android.api.BookerRepository
import com.elterix.android.bookerobject.EmployeeDaySchedule
import com.elterix.android.bookerobject.Resource
import java.util.ArrayList
import org.joda.time.DateTime

/**
 * The range ends at date.plusDays(1); a null repository response makes the !! throw
 * NullPointerException to the caller.
 */
internal suspend fun employeeSchedulesB(
    repository: BookerRepository,
    resource: Resource,
    date: DateTime,
): ArrayList<EmployeeDaySchedule> =
    repository.getEmployeeSchedule(resource.getID(), date, date.plusDays(1))!!.getResult()
