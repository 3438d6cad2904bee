package com.elterix.android.calendar

import com.elterix.android.bookerobject.Treatment

/**
 * Looks up the calendar colour of a service by its ID.
 */
object ChildFieldAdapter {
    fun colorForTreatment(treatments: List<Treatment?>?, treatmentId: Long): String? {
        return treatments?.find { it != null && it.getId() == treatmentId }?.getColorCode()
    }
}
