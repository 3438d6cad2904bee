/*
 * Observer whose behaviour is chosen by a type code: for type 0 it ignores the emitted value and
 * repopulates the fragment's cards from the Customer held in paymentViewModel.currency, and for
 * any other type it casts the emitted value to Boolean and sets the card selector's activated
 * state.
 */
package com.elterix.android.calendar.drawer.payment.appointmentPayment

import androidx.lifecycle.Observer
import com.elterix.android.bookerobject.Customer

class ChooseCardObserver(
    private val fragment: AppointmentChooseCard,
    private val type: Int
) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        when (type) {
            CARD -> {
                fragment.populateCards(fragment.paymentViewModel.currency.value!!.data!! as Customer)
            }
            else -> {
                fragment.binding!!.cardSelector.isActivated = t as Boolean
            }
        }
    }

    companion object {
        private const val CARD = 0
    }
}
