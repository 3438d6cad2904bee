/*
 * When the name field's text passes AppUtils.isValidCardNumber, the field shows a
 * sensitive-details caution and nameOnCard is set to null, so a card number typed there is not
 * stored as the name; otherwise the error is cleared and the text is stored.
 */
package com.elterix.android.calendar.drawer.payment.appointmentPayment

import android.text.Editable
import app.util.AppUtils
import com.elterix.android.orders.posDesignFlow.payment.ngp.manuallyEnterCC.TextChangedListener
import com.elterix.bookerandroid.R
import databinding.NgpCardFormBinding

class NameOnCardWatcher(private val saveCard: AppointmentSaveCreditCard) :
    TextChangedListener {
    override fun afterTextChanged(editable: Editable) {
        if (AppUtils.isValidCardNumber(editable.toString())) {
            (saveCard.binding!!.extraView as NgpCardFormBinding).nameOnCardLayout.error = saveCard.getString(R.string.caution_sensitive_credit_card_details_detected)
            saveCard.ccViewModel.nameOnCard.value = null
        } else {
            (saveCard.binding!!.extraView as NgpCardFormBinding).nameOnCardLayout.error = null
            saveCard.ccViewModel.nameOnCard.value = editable.toString()
        }
    }
}
