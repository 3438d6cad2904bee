/*
 * Keeps editable notes for one appointment and tracks whether they differ from the saved notes
 * while the appointment is not cancelled.
 */
package com.elterix.android.calendar.drawer.notes

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elterix.android.bookerobject.Appointment

class AppointmentNotesViewModel(
    val appointment: Appointment
) : ViewModel() {
    val notesLiveData = MutableLiveData<String?>()
    val isUpdated = MediatorLiveData<Boolean>()

    init {
        // Starting from the saved text means the first comparison gives false, so nothing counts
        // as edited yet.
        notesLiveData.value = appointment.notes
        // Edits only count while the appointment is still active
        isUpdated.addSource(notesLiveData) {
            isUpdated.value = it != appointment.notes && !appointment.isCancelled
        }
    }
}
