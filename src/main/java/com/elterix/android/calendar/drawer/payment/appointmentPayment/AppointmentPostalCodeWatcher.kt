/*
 * Copies the postal code field's full text into the card view model's postalCode LiveData after
 * every edit, so the model tracks what the user typed.
 */
package com.elterix.android.calendar.drawer.payment.appointmentPayment

import android.text.Editable
import com.elterix.android.orders.posDesignFlow.payment.ngp.manuallyEnterCC.TextChangedListener

class AppointmentPostalCodeWatcher(private val appointmentSaveCreditCard: AppointmentSaveCreditCard) :
    com.elterix.android.orders.posDesignFlow.payment.ngp.manuallyEnterCC.TextChangedListener {
    override fun afterTextChanged(editable: Editable) {
        appointmentSaveCreditCard.ccViewModel.postalCode.value = editable.toString()
    }
}
