/*
 * Builds an AppointmentPaymentViewModel for a ViewModelProvider, seeding it with the customer id
 * from the appointment shape and the order id from the fragment's appointment view model; either
 * id can be null. The requested class is ignored and the result is cast to it unchecked.
 */
package com.elterix.android.calendar.drawer.payment.appointmentPayment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.calendar.drawer.payment.AppointmentPaymentViewModel

class AppointmentPaymentViewModelFactory(
    private val fragment: AppointmentChooseCard

) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(aClass: Class<T>): T {
        val clientId =
            fragment.appointmentViewModel.appointmentShape?.customerUpdatable?.id
        val orderId = fragment.appointmentViewModel.appointment?.orderID
        return AppointmentPaymentViewModel(
            clientId,
            orderId) as T
    }
}
