/*
 * Creates the AppointmentPaymentViewModel for the save card screen from the owner's customer id
 * and order id, and either of these may be null.
 */
package com.elterix.android.calendar.drawer.payment.appointmentPayment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.calendar.drawer.payment.AppointmentPaymentViewModel

class SaveCardViewModelFactory(private val owner: AppointmentSaveCreditCard) : ViewModelProvider.Factory {
    /**
     * Ignores aClass.
     */
    override fun <T : ViewModel> create(aClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return AppointmentPaymentViewModel(
            owner.appointmentViewModel.appointmentShape?.customerUpdatable?.id,
            owner.appointmentViewModel.appointment?.orderID
        ) as T
    }

}
