/*
 * Carries one resource's week, where each list position is read as a view column by the observer's
 * week path.
 */
package com.elterix.android.calendar

import com.elterix.android.bookerobject.Event
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.ClassInstance
import com.elterix.android.bookerobject.EmployeeDaySchedule
import com.elterix.android.bookerobject.LocationDaySchedule

/**
 * appointments sets the column count, so classes and blockedTimes need at least as many inner
 * lists.
 */
data class WeekViewData(val resourceTypeID: Int,
                        val resourceID: Long,
                        val appointments: MutableList<MutableList<Appointment>>,
                        val employeeSchedule: ArrayList<EmployeeDaySchedule>?,
                        val locationSchedule: ArrayList<LocationDaySchedule>?,
                        val classes: MutableList<MutableList<ClassInstance>>,
                    val blockedTimes: MutableList<MutableList<Event>>)
