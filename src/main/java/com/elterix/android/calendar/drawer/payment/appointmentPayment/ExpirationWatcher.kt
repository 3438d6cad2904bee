/*
 * Formats the expiry field as MM/YY while the user types. It strips non-digits, puts a slash after
 * the first two digits, caps the text at five characters and passes focus to the CVV field when
 * the text is full. previousText holds the last formatted text, so the watcher's own setText calls
 * end early.
 */
package com.elterix.android.calendar.drawer.payment.appointmentPayment

import android.text.Editable
import com.elterix.android.orders.posDesignFlow.payment.ngp.manuallyEnterCC.TextChangedListener
import databinding.NgpCardFormBinding

class ExpirationWatcher(private val saveCard: AppointmentSaveCreditCard) : TextChangedListener {
    private var previousText: String? = null
    override fun afterTextChanged(s: Editable) {
        val binding = saveCard.binding!!.extraView as NgpCardFormBinding
        binding.creditCardExpLayout.error = null
        // Each setText below runs this method again with text equal to previousText, and that call
        // ends here.
        if (previousText != null && s.toString() == previousText)
            return
        if(previousText == null) previousText = s.toString()
        try {
            val cleanString = s.toString().replace("[^0-9]".toRegex(), "")
            if (cleanString.length > 1) {
                val cleanCC = cleanString.substring(
                    0,
                    2
                ) + "/" + cleanString.subSequence(2, cleanString.length)
                var current = cleanCC
                // Lets a deleted slash stay deleted: when "12/" becomes "12", the rebuilt "12/"
                // equals previousText, so "12" is kept.
                if (previousText == current) {
                    previousText = s.toString()
                    return
                }
                // For example, "12/345" is cut to "12/34" and focus moves to the CVV field.
                if (current.length >= 5) {
                    current = current.substring(0, 5)
                    binding.creditCardExp.clearFocus()
                    binding.creditCardCvv.requestFocus()
                }
                // After the slash was deleted, typing it again gives "12/", which is cut back to
                // "12".
                if (current == s.toString() && s.toString()
                        .get(s.length - 1) == '/'
                ) {
                    current = current.substring(0, current.length - 1)
                    previousText = current
                    binding.creditCardExp.setText(current)
                    binding.creditCardExp.setSelection(current.length)
                    saveCard.ccViewModel.setExpiration(current)
                    return
                }
                saveCard.ccViewModel.setExpiration(current)
                previousText = current
                binding.creditCardExp.setText(current)
                binding.creditCardExp.setSelection(current.length)
            }else{
                previousText = s.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
