/*
 * Builds the payment view model from the current appointment: its updatable customer's id and its
 * order id, each of which becomes null if anything along its chain is null.
 */
package com.elterix.android.calendar.drawer.payment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AppointmentPaymentViewModelFactory(private val fragment: AppointmentPaymentFragment)
    : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        @Suppress("UNCHECKED_CAST")
        return AppointmentPaymentViewModel(fragment.appointmentViewModel.appointmentShape?.customerUpdatable?.id,
                fragment.appointmentViewModel.appointment?.orderID) as T
    }
}
