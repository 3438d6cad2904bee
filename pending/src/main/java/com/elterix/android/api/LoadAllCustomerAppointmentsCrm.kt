/*
 * Loads one customer's appointments in a date range from the CRM API, with page size, sort
 * direction and optional query set by the caller.
 */
package com.elterix.android.api

import com.elterix.android.api.Responses.CrmAppointmentResult
import org.joda.time.DateTime

internal suspend fun BookerApiRepository.loadAllCustomerAppointmentsCrm(
    customerId: Long,
    startDate: DateTime,
    endDate: DateTime,
    pageSize: Int,
    sortDirection: Int,
    query: String?
): CrmAppointmentResult {
    // page is always null, so no page number is requested; both dates become strings through
    // toStartStringDate and toEndStringDate.
    return bookerCRMApi.findCustomerAppointments(
        apimKey = getInternalApimKey(),
        token = getBearerToken(),
        customerId = customerId,
        from = toStartStringDate(startDate),
        to = toEndStringDate(endDate),
        size = pageSize,
        page = null,
        sortDirection = sortDirection,
        query = query
    )
}
