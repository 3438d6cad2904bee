/*
 * Builds the note view model from the appointment held by the fragment's appointmentViewModel;
 * create throws when that appointment is null.
 */
package com.elterix.android.calendar.drawer.notes

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AppointmentNoteViewModelFactory(
        private val fragment: AppointmentNoteFragment) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AppointmentNoteViewModel(fragment.appointmentViewModel.appointment!!) as T
    }

}
