/*
 * Turns a click into one of three payment-page actions chosen by kind: 0 navigates to the add-hold
 * screen for a hold, 1 does the same for a deposit, and any other value asks the appointment view
 * model to update the customer's tip preference.
 */
package com.elterix.android.calendar.drawer.appointment

import android.view.View
import androidx.navigation.fragment.findNavController
import com.elterix.android.bookerobject.Customer
import com.elterix.android.calendar.drawer.payment.appointmentPayment.AppointmentPaymentType

class PaymentPageClickListener(val fragment: PaymentPageFragment, val kind:Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(kind){
            0->{
                fragment.findNavController().navigate(
                    AppointmentAddHoldArgs(
                        AppointmentPaymentType.HOLD
                    )
                )
            }
            1->{
                fragment.findNavController().navigate(
                    AppointmentAddHoldArgs(
                        AppointmentPaymentType.DEPOSIT
                    )
                )
            }
            else ->{
                // Casts the data held by the currency result to Customer; if either the value or
                // its data is null, the double-bang throws.
                fragment.appointmentViewModel
                    .updateCustomerTipPreference(fragment.appointmentPaymentViewModel.currency.value!!.data!! as Customer)
            }
        }
    }
}
