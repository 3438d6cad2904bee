/*
 * Keeps an appointment, its user and a repository obtained from Koin, and splits the passed waiver
 * forms into uncompleted and completed lists once, at construction; stateHolder is a live data
 * holder for network results.
 */
package com.elterix.android.calendar.drawer.clientForms.formsList

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.BookerRepository
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.User
import com.elterix.android.bookerobject.v5Api.waiverForms.WaiverForms
import network.NetworkResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class AppointmentFormsViewModel(
    val appointment: Appointment,
    forms: ArrayList<WaiverForms>?,
    val user: User
): ViewModel(), KoinComponent {
    val repository: BookerRepository = get()
    val stateHolder = MutableLiveData<NetworkResult<*>>()
    val uncompletedForms = ArrayList<WaiverForms>()
    val completedForms = ArrayList<WaiverForms>()

    init {
        // A null forms list leaves both lists empty; otherwise each form goes to exactly one list
        // by its waiverCompleted flag, in input order.
        forms?.filter { !it.waiverCompleted }?.forEach {
            uncompletedForms.add(it)
        }
        forms?.filter { it.waiverCompleted }?.forEach {
            completedForms.add(it)
        }
    }
}
