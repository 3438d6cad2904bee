package com.elterix.android.calendar.drawer.notes

import androidx.lifecycle.ViewModel
import androidx.lifecycle.j0_2
import androidx.lifecycle.k0_2
import androidx.lifecycle.l1_2

import com.elterix.android.bookerobject.Appointment

/**
 * The appointment's own notes stay the fixed baseline that edited text is compared against.
 */
class AppointmentNoteViewModel(val appointment: Appointment) : ViewModel() {

    val notesData: k0_2<String?> = k0_2()

    /**
     * Holds whether the edited text differs from appointment.notes; typing back the original text
     * brings it back to false.
     */
    val updatedFlag = j0_2<Boolean>()

    init {
        notesData.k(appointment.notes)

        // Tracks whether the edited notes differ from the appointment's notes
        updatedFlag.l(notesData, l1_2({ updatedFlag.k(it != appointment.notes) }, 2))
    }

}
