package com.elterix.android.calendar

import com.elterix.android.bookerobject.EmployeeDaySchedule
import com.elterix.android.bookerobject.Resource
import kotlinx.coroutines.Deferred

// Falls back to an empty list when the map has no entry for this resource.
internal suspend fun employeeSchedulesA(
    schedulesByEmployee: Deferred<Map<Long, List<EmployeeDaySchedule>>>,
    resource: Resource,
): List<EmployeeDaySchedule> =
    schedulesByEmployee.await()[resource.getID()] ?: emptyList()
