/*
 * Picks the staff employee ID that appointments should be limited to, with -1 meaning no limit,
 * and checks whether an appointment has a treatment assigned to a given ID.
 */
@file:JvmName("CustomerAppointmentsStaffFilter")

package com.elterix.android.api

import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.User

const val NO_STAFF_RESTRICTION = -1L

fun restrictedStaffEmployeeId(usesCrmApi: Boolean): Long {
    if (!usesCrmApi) return NO_STAFF_RESTRICTION
    val user = User.getCurrentUser()
    if (user == null || user.isAllowViewAllSchedules) return NO_STAFF_RESTRICTION
    return user.employeeID.takeIf { it > 0 } ?: NO_STAFF_RESTRICTION
}

fun isAssignedToStaff(appointment: Appointment, staffEmployeeId: Long): Boolean {
    // A null treatment list gives false, and one treatment matching any of its three employee IDs
    // is enough.
    return appointment.appointmentTreatments?.any { treatment ->
        treatment?.employeeID == staffEmployeeId ||
            treatment?.employee2ID == staffEmployeeId ||
            treatment?.employee?.getID() == staffEmployeeId
    } ?: false
}
