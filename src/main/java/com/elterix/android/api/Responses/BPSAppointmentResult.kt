package com.elterix.android.api.Responses

import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.bps.calendar.BPSAppointment
import com.elterix.android.bookerobject.bps.calendar.getStatusID
import com.google.gson.annotations.SerializedName

class BPSAppointmentResult {
    @SerializedName("Results")
    private var results: MutableList<BPSAppointment>? = null
    /**
     * Returns null when Results was absent; otherwise returns the list without cancelled entries.
     */
    fun getResult(): MutableList<BPSAppointment>? {
        if (results != null) {
            val tempResult = ArrayList<BPSAppointment>()
            for (appointment in results!!) {
                // cancelled appointments are left out
                if (appointment.getStatusID() != Appointment.CANCELLED) {
                    tempResult.add(appointment)
                }
            }
            // Replaces the stored list with the filtered copy, so later calls return the same
            // entries.
            results = tempResult
        }
        return results
    }
}
