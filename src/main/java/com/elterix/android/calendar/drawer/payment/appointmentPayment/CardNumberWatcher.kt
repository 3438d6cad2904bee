/*
 * Clears the card number error, stores each edit in the card view model, and once the number
 * reaches its allowed length trims extra characters and moves focus to the expiry field.
 */
package com.elterix.android.calendar.drawer.payment.appointmentPayment

import android.text.Editable
import app.util.AppUtils
import com.elterix.android.orders.posDesignFlow.payment.ngp.manuallyEnterCC.TextChangedListener
import databinding.NgpCardFormBinding

class CardNumberWatcher(private val saveCard: AppointmentSaveCreditCard) : TextChangedListener {
    override fun afterTextChanged(editable: Editable?) {
        val binding = saveCard.binding!!.extraView as NgpCardFormBinding
        binding.cardNumberLayout.error = null
        saveCard.ccViewModel.setCardNumber(editable.toString())

        val cardNumber = editable.toString()
        if (cardNumber.length > 10) {
            // The limit defaults to 16; the last AppUtils.getCardLengths pattern that matches the
            // number replaces it with its own length.
            var lengthLimit = 16
            AppUtils.getCardLengths().keys.forEach {
                if (cardNumber.matches(it.toRegex())) {
                    lengthLimit = AppUtils.getCardLengths()[it]!!
                }
            }

            if (cardNumber.length >= lengthLimit) {
                if (cardNumber.length > lengthLimit) {
                    // setText runs this watcher again with the trimmed text, so the view model
                    // ends with it; for example, 17 characters with a limit of 16 keep the first
                    // 16.
                    binding.cardNumber.setText(cardNumber.substring(0, lengthLimit))
                }
                binding.cardNumber.clearFocus()
                binding.creditCardExp.requestFocus()
            }
        }
    }
}
