package com.elterix.android.calendar.drawer.payment.appointmentPayment

import android.view.View
import com.elterix.android.bookerobject.CustomerCreditCard
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.payment.ZERO
import com.elterix.android.orders.posDesignFlow.payment.ZERO_VALUE
import com.elterix.android.orders.posDesignFlow.payment.isCloverMerchantProcessor
import com.elterix.bookerandroid.R
import io.ktor.util.pipeline.h_2

/**
 * One listener serves several controls. SUBMIT and ZIP act on the selected card, and any other
 * type opens the save-card screen.
 */
class ChooseCardClickListener(
    private val fragment: AppointmentChooseCard,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            SUBMIT -> {
                // Activated means ready. The selection is copied into the appointment view model,
                // then the view is deactivated so a repeat tap does not apply it again.
                if (v!!.isActivated) {
                    fragment.appointmentViewModel.currency = fragment.holdViewModel.currency.value
                    fragment.appointmentViewModel.creditCard = fragment.holdViewModel.selectedCard.value
                    // The payment note is applied for every status except 1. For status 1 only the
                    // currency and card are copied.
                    if (fragment.appointmentViewModel.appointmentShape?.getAppointment()?.statusID != 1) {
                        fragment.appointmentViewModel.applyPaymentNote(fragment.holdViewModel.paymentNote.value)
                    }
                    v.isActivated = false
                } else {
                    // if pay amount === 0, then show error message
                    if (fragment.holdViewModel.currency.value!!.amount == ZERO) {
                        fragment.binding!!.inputField.setError(fragment.getString(R.string.zero_deposit_error))
                    } else {
                        // If Clover card is not reauthenticated
                        if (isCloverMerchantProcessor()) {
                            val creditCard = fragment.holdViewModel.selectedCard.value
                            if (creditCard != null) {
                                // The CVV toast shows only when the flag is explicitly false and
                                // the note equals ZERO_VALUE. A null flag skips the check.
                                if (creditCard.isCloverCardReAuthenticated != null &&
                                    !creditCard.isCloverCardReAuthenticated!! &&
                                    (fragment.holdViewModel.paymentNote.value == ZERO_VALUE)) {
                                    Utils.showErrorToastMessage(
                                        fragment.requireActivity(),
                                        fragment.getString(R.string.enter_cvv_error_toast_message)
                                    )
                                }
                            }
                        }
                    }


                }
            }
            ZIP -> {
                if (v!!.isActivated) {
                    fragment.appointmentViewModel.paymentType =
                        PaymentTypeMapper.fromCard(fragment.holdViewModel.selectedCard.value!!)
                    fragment.appointmentViewModel.holdCreditCard = fragment.holdViewModel.selectedCard.value
                    // For status 1 the hold is confirmed and the screen closes instead of applying
                    // the note.
                    if (fragment.appointmentViewModel.appointmentShape?.getAppointment()?.statusID == 1) {
                        Utils.showSuccessToastMessage(fragment.requireActivity(), fragment.getString(R.string.hold_applied))
                        h_2.t(fragment)
                            .navigateUp()
                    } else {
                        fragment.appointmentViewModel.applyPaymentNote(fragment.holdViewModel.paymentNote.value)
                    }
                } else {
                    // If Clover card is not reauthenticated
                    if (isCloverMerchantProcessor()) {
                        val creditCard: CustomerCreditCard? = fragment.holdViewModel.selectedCard.value
                        if (creditCard != null) {
                            if (creditCard.isCloverCardReAuthenticated != null &&
                                !creditCard.isCloverCardReAuthenticated!! &&
                                (fragment.holdViewModel.paymentNote.value == ZERO_VALUE)) {
                                Utils.showErrorToastMessage(
                                    fragment.requireActivity(),
                                    fragment.getString(R.string.enter_cvv_error_toast_message)
                                )
                            }
                        }
                    }
                }
            }
            else -> {
                val navController = h_2.t(fragment)
                // The payment type from this screen's arguments is carried over to the save-card
                // screen.
                val action = ActionAppointmentAddHoldToAppointmentSaveCreditCard(
                    fragment.args.paymentType
                )
                navController.navigate(action)
            }
        }
    }

    companion object {
        private const val SUBMIT = 0
        private const val ZIP = 1
    }
}
