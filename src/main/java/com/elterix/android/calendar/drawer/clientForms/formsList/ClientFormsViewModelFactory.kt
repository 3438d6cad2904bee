/*
 * Creates the AppointmentFormsViewModel from the fragment's appointment, its loaded waiver forms
 * and the current user, whatever class is requested.
 */
package com.elterix.android.calendar.drawer.clientForms.formsList

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.bookerobject.User

class ClientFormsViewModelFactory(private val fragment: ClientFormsFragment): ViewModelProvider.Factory {
    override fun <T : ViewModel> create(aClass: Class<T>): T {
        // Each !! throws if the appointment, the waiver forms value or the current user is null at
        // creation time.
        @Suppress("UNCHECKED_CAST")
        return AppointmentFormsViewModel(fragment.appointmentViewModel.appointment!!,
            fragment.appointmentViewModel.waiverForms.value!!,
            User.getCurrentUser()!!) as T
    }
}
