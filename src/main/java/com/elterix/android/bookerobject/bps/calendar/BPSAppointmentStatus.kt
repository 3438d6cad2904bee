/*
 * Holds an appointment status's numeric id and name, both possibly missing in the JSON.
 */
package com.elterix.android.bookerobject.bps.calendar

import com.google.gson.annotations.SerializedName

data class BPSAppointmentStatus(
    @SerializedName("Id")
    val id: Int?,
    @SerializedName("Name")
    val name: String?
)
