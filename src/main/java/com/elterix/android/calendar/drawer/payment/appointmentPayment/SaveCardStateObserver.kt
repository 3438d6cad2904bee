/*
 * Lets one class observe several values of the save card screen, with observerType choosing how
 * each value is read. Type 1 sets the card form icon from the typed card number; the other types
 * set the title view's activated state from a Boolean or a selected card.
 */
package com.elterix.android.calendar.drawer.payment.appointmentPayment

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.util.AppUtils
import com.elterix.android.bookerobject.CustomerCreditCard
import com.elterix.bookerandroid.R
import databinding.NgpCardFormBinding

class SaveCardStateObserver(
    private val saveCard: AppointmentSaveCreditCard,
    private val observerType: Int
) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        when (observerType) {
            0 -> {
                // The title is active when the value is true or the hold view model has any
                // processing state; a null value counts as false.
                val status = (it as Boolean?) == true ||
                    saveCard.appointmentHoldViewModel.processingState.value != null
                saveCard.binding!!.titleView.isActivated = status
            }
            1 -> {
                var icon: Drawable? = null
                (it as String?)?.let { cardNumber ->
                    AppUtils.getCardTypeIcons().keys.forEach { pattern ->
                        if (cardNumber.matches(pattern.toRegex())) {
                            // When several patterns match, the last one in the map wins; no match,
                            // or a null number, falls back to ic_credit_card.
                            icon = ContextCompat.getDrawable(
                                saveCard.requireContext(),
                                AppUtils.getCardTypeIcons()[pattern]!!
                            )
                        }
                    }
                }
                (saveCard.binding!!.extraView as NgpCardFormBinding).cardIcon.setImageDrawable(
                    icon ?: ContextCompat.getDrawable(
                        saveCard.requireContext(),
                        R.drawable.ic_credit_card
                    )
                )
            }
            2 -> {
                val status = (it as Boolean?)!!
                saveCard.binding!!.titleView.isActivated = status
            }
            else -> {
                // The title is active when a card is selected or the card view model reports valid
                // input.
                val status = (it as CustomerCreditCard?) != null ||
                    saveCard.ccViewModel.isValid.value == true
                saveCard.binding!!.titleView.isActivated = status
            }
        }
    }
}
