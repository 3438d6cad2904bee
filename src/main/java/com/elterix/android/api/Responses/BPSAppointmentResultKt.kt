/*
 * Converts BPS appointment results into an AppointmentsResult.
 */
package com.elterix.android.api.Responses

import com.elterix.android.bookerobject.bps.calendar.toBookerModel

fun BPSAppointmentResult.toBookerModel(): AppointmentsResult {
    // Cancelled entries are already dropped here, and an absent Results list yields null.
    return AppointmentsResult(getResult()?.map {
        it.toBookerModel()
    })
}
