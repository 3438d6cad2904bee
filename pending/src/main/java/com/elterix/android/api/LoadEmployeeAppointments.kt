/*
 * Loads one employee's appointments between two dates from the BPS API, with a page size set by
 * the caller.
 */
package com.elterix.android.api

import com.elterix.android.api.Responses.BPSAppointmentResult
import org.joda.time.DateTime

/**
 * pageSize sits between startDate and endDate, so calls that pass arguments by position must keep
 * that order.
 */
internal suspend fun BookerApiRepository.loadEmployeeAppointments(
    employeeId: Long,
    startDate: DateTime,
    pageSize: Int,
    endDate: DateTime,
    query: String?
): BPSAppointmentResult {
    return bookerBPSApi.findEmployeeAppointments(
        apikey = getInternalApimKey(),
        token = getBearerToken(),
        employeeId = employeeId,
        offsetDate = toStartStringDate(startDate),
        limito = pageSize,
        untilDate = toEndStringDate(endDate),
        query = query
    )
}
