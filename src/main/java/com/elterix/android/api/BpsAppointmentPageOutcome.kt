/*
 * Holds one pass's merged appointments and whether it stopped on a stale token.
 */
package com.elterix.android.api

import com.elterix.android.api.Responses.AppointmentsResult

internal data class BpsAppointmentPageOutcome(
    val appointments: AppointmentsResult,
    val staleContinuationToken: Boolean = false
)
