/*
 * Holds the editable notes for one appointment, starting from its stored notes, and derives
 * updatedFlag, which is true only while the edited text differs from them.
 */
package com.elterix.android.calendar.drawer.notes

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.elterix.android.bookerobject.Appointment

class AppointmentNoteViewModel(val appointment: Appointment) : ViewModel() {

    val notesData: MutableLiveData<String?> = MutableLiveData()

    val updatedFlag = MediatorLiveData<Boolean>()

    init {
        notesData.value = appointment.notes

        // Tracks whether the edited notes differ from the appointment's notes
        updatedFlag.addSource(notesData) { updatedFlag.value = it.orEmpty() != appointment.notes.orEmpty() }
    }

}
