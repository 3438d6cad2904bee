/*
 * Builds an AppointmentPaymentViewModel from the fragment's appointment view model, whatever class
 * is requested, through an unchecked cast. The customer id comes from the selected shape's
 * customerUpdatable and the order id from the appointment. Either is null when its source is
 * missing.
 */
package com.elterix.android.calendar.drawer.appointment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.calendar.CalendarBaseFragment
import com.elterix.android.calendar.Shapes.AppointmentShape
import com.elterix.android.calendar.drawer.payment.AppointmentPaymentViewModel

class PaymentViewModelFactory(private val fragment: PaymentPageFragment) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(aClass: Class<T>): T {
        // The page fragment is read as a CalendarBaseFragment to reach its appointmentViewModel.
        val mFragment: CalendarBaseFragment = fragment
        val selectedShape: AppointmentShape? = mFragment.appointmentViewModel.appointmentShape
        
        return AppointmentPaymentViewModel(
            customerId = selectedShape?.customerUpdatable?.id,
            orderId = mFragment.appointmentViewModel.appointment?.orderID,
        ) as T
    }
}
