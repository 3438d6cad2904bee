/*
 * Creates a TravelSheetViewModel for any requested class, taking orderId from the fragment's
 * current appointment, so a missing appointment yields a null orderId.
 */
package com.elterix.android.calendar.drawer.travelSheet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class TravelSheetViewModelFactory(private val fragment: TravelSheetFragment) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(aClass: Class<T>): T {
        val appointmentViewModel = fragment.appointmentViewModel
        return TravelSheetViewModel(appointmentViewModel.appointment?.orderID) as T
    }
}
