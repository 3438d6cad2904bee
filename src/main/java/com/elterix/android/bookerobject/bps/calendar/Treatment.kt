/*
 * Gson wrapper holding a single treatment id read from TreatmentId.
 */
package com.elterix.android.bookerobject.bps.calendar

import com.google.gson.annotations.SerializedName

data class Treatment(
    @SerializedName("TreatmentId") val id: Long
)
