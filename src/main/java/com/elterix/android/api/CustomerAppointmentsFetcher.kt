package com.elterix.android.api

import com.elterix.android.api.Responses.AppointmentResult
import com.elterix.android.api.Responses.CrmAppointmentResult
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.bps.calendar.toBookerModel

/**
 * Fetches CRM pages and merges them by id until a non-empty page adds nothing new,
 * the continuation token is missing or repeated, or 70 pages have been fetched.
 */
suspend fun fetchAllCrmCustomerAppointments(
    fetchPage: suspend (continuationToken: String?) -> CrmAppointmentResult
): AppointmentResult {

    // Insertion order keeps appointments in first-seen order.
    val appointmentsMap = LinkedHashMap<Long, Appointment>()
    val seenTokens = LinkedHashSet<String>()

    var continuationToken: String? = null
    var pageIndex = 0

    // Hard cap of 70 pages, even if tokens keep coming.
    while (pageIndex < AppointmentPaging.MAX_PAGES) {

        val response = fetchPage(continuationToken)
        val pageResults = response.appointments?.map { it.toBookerModel() }

        val beforeSize = appointmentsMap.size

        AppointmentPaging.mergeAppointmentsById(
            appointmentsMap, pageResults
        )

        // A non-empty page adding no new ids stops paging; an empty page still follows its token.
        if (!pageResults.isNullOrEmpty() && appointmentsMap.size == beforeSize) break

        val nextToken = response.continuationToken
        if (nextToken.isNullOrBlank()) break
        // A repeated token would refetch pages already seen.
        if (!seenTokens.add(nextToken)) break

        continuationToken = nextToken
        pageIndex++
    }

    return AppointmentResult(
        ArrayList(appointmentsMap.values)
    )
}
