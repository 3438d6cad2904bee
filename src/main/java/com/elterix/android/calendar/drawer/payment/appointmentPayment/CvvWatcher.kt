/*
 * Clears the CVV field's error on each edit and stores the raw text in the card view model's cvv,
 * with no length or digit checks.
 */
package com.elterix.android.calendar.drawer.payment.appointmentPayment

import android.text.Editable
import com.elterix.android.orders.posDesignFlow.payment.ngp.manuallyEnterCC.TextChangedListener
import databinding.NgpCardFormBinding

class CvvWatcher(private val saveCard: AppointmentSaveCreditCard) :
    TextChangedListener {
    override fun afterTextChanged(editable: Editable) {
        val binding = saveCard.binding!!.extraView as NgpCardFormBinding
        binding.creditCardCvvLayout.error = null
        saveCard.ccViewModel.cvv.value = editable.toString()
    }
}
