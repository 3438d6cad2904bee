/*
 * Gson-mapped CRM appointment response, holding the appointments plus a continuation token.
 */
package com.elterix.android.api.Responses

import com.elterix.android.bookerobject.bps.calendar.BPSAppointment
import com.google.gson.annotations.SerializedName

/**
 * Both fields stay null when their JSON keys are absent.
 */
data class CrmAppointmentResult(
    @SerializedName("Appointments")
    val appointments: MutableList<BPSAppointment>? = null,
    @SerializedName("ContinuationToken")
    val continuationToken: String? = null
)
