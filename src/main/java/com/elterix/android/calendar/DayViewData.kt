/*
 * Carries one day's calendar payload for the observer's day path: location schedules, per-resource
 * classes, schedules and blocked times, the employee and resource lists, and appointments.
 */
package com.elterix.android.calendar

import com.elterix.android.bookerobject.Event
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.ClassInstance
import com.elterix.android.bookerobject.EmployeeDaySchedule
import com.elterix.android.bookerobject.Employee
import com.elterix.android.bookerobject.LocationDaySchedule
import com.elterix.android.bookerobject.Resource
import org.joda.time.DateTime

/**
 * appointments is keyed by the Long employee or resource ID, while the other per-resource maps are
 * keyed by Resource objects.
 */
data class DayViewData(val resourceTypeID: Int,
                       val locationSchedule: ArrayList<LocationDaySchedule>?,
                       val classes: MutableMap<Resource, MutableList<ClassInstance>>?,
                       val employeeSchedules: MutableMap<Resource, MutableList<EmployeeDaySchedule>>?,
                       val showEmployeesOff: Boolean,
                       val date: DateTime,
                       val blockedTimes: MutableMap<Resource, MutableList<Event>>,
                       val employees: ArrayList<Employee>?,
                       val appointments: HashMap<Long, MutableList<Appointment>>,
                       val resources: MutableList<Resource>)
{
}
