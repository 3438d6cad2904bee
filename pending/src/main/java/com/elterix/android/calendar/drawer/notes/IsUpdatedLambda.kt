package com.elterix.android.calendar.drawer.notes

import androidx.lifecycle.i0_2
import kotlin.jvm.internal.Lambda

/**
 * Marks the notes as updated when the text differs from the appointment's notes
 * and the appointment is not cancelled.
 */
internal class IsUpdatedLambda(
    private val viewModel: AppointmentNotesViewModel,
    private val liveData: i0_2
): Lambda<Unit>(1), (String?) -> Unit {

    override fun invoke(value: String?) {
        // A cancelled appointment never counts as updated. Otherwise any difference counts,
        // including null versus empty text.
        liveData.k((value != viewModel.appointment.notes) && (!viewModel.appointment.isCancelled))
    }
}
