package com.elterix.android.api.Responses

import com.elterix.android.bookerobject.bps.calendar.BPSAppointment
import com.elterix.android.bookerobject.bps.calendar.getStatusID
import com.google.gson.annotations.SerializedName

class BPSAppointmentResult {
    @SerializedName("Results")
    private var results: MutableList<BPSAppointment>? = null
    /**
     * Returns null when Results was absent; otherwise returns the list without status 6 entries.
     */
    fun getResult(): MutableList<BPSAppointment>? {
        if (results != null) {
            val tempResult = ArrayList<BPSAppointment>()
            for (appointment in results!!) {
                // appointments with status 6 are left out
                if (appointment.getStatusID() != 6) {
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
