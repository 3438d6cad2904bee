/*
 * Converts CRM appointments into an AppointmentResult.
 */
package com.elterix.android.api.Responses

import com.elterix.android.bookerobject.bps.calendar.toBookerModel

fun CrmAppointmentResult.toBookerModel(): AppointmentResult {
    // The continuation token is dropped, and null appointments stay null.
    return AppointmentResult( appointments?.map { it.toBookerModel() })
}
