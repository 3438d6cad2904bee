/*
 * Loads the current location's appointments for one room in a date range from the BPS API, using
 * the shared location status filter.
 */
package com.elterix.android.api

import com.elterix.android.api.Responses.BPSAppointmentResult
import com.elterix.android.bookerobject.Location
import org.joda.time.DateTime

internal suspend fun BookerApiRepository.loadLocationAppointmentsByRoom(
    roomId: Long?,
    startDate: DateTime,
    pageSize: Int,
    endDate: DateTime,
    query: String?
): BPSAppointmentResult {
    // A null roomId is passed on unchanged, and pageSize again sits between the two dates in the
    // parameter list.
    return bookerBPSApi.findLocationAppointmentsByRoom(
        apikey = getInternalApimKey(),
        token = getBearerToken(),
        locationid = Location.getCurrentLocation().getiD(),
        roomid = roomId,
        offsetDate = toStartStringDate(startDate),
        limito = pageSize,
        untilDate = toEndStringDate(endDate),
        query = query,
        status = locationAppointmentsStatusFilterOrNull()
    )
}
