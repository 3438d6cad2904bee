/*
 * Loads the current location's appointments between two dates from the BPS API, passing the
 * internal APIM key and the bearer token.
 */
package com.elterix.android.api

import com.elterix.android.api.Responses.BPSAppointmentResult
import com.elterix.android.bookerobject.Location
import org.joda.time.DateTime

internal suspend fun BookerApiRepository.loadAllAppointments(
    startDate: DateTime,
    endDate: DateTime,
    query: String?
): BPSAppointmentResult {
    // The page size is fixed at 30, unlike the other loaders, which take it from the caller; the
    // status filter may be null.
    return bookerBPSApi.findLocationAppointments(
        apikey = getInternalApimKey(),
        token = getBearerToken(),
        locationid = Location.getCurrentLocation().getiD(),
        fromdate = toStartStringDate(startDate),
        todate = toEndStringDate(endDate),
        limito = 30,
        query = query,
        status = locationAppointmentsStatusFilterOrNull()
    )
}
