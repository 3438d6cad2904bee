/*
 * Click handler for the choose-card screen, whose behaviour is set by a type code. For SUBMIT and
 * ZIP, the clicked view's activated state decides the outcome. When the view is activated, the
 * selections in appointmentHoldViewModel are copied into appointmentViewModel and a payment is
 * added, unless the appointment has status 1. When it is not activated, only an error message can
 * result. Any other type opens the save-card screen.
 */
package com.elterix.android.calendar.drawer.payment.appointmentPayment

import android.view.View
import com.elterix.android.bookerobject.CustomerCreditCard
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.payment.ZERO
import com.elterix.android.orders.posDesignFlow.payment.ZERO_VALUE
import com.elterix.android.orders.posDesignFlow.payment.isCloverMerchantProcessor
import com.elterix.bookerandroid.R
import androidx.navigation.fragment.NavHostFragment

class ChooseCardClickListener(
    private val fragment: AppointmentChooseCard,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            // When the view is activated, SUBMIT copies both the load state and the selected card
            // before deciding whether to add a payment.
            SUBMIT -> {
                if (v!!.isActivated) {
                    fragment.appointmentViewModel.currency = fragment.appointmentHoldViewModel.loadState.value
                    fragment.appointmentViewModel.creditCard = fragment.appointmentHoldViewModel.selectedPayment.value
                    // With status 1 the copies above still happen, but no payment is added.
                    if (fragment.appointmentViewModel.appointmentShape?.getAppointment()?.statusID != 1) {
                        fragment.appointmentViewModel.addAppointmentPayment(fragment.appointmentHoldViewModel.paymentAmount.value)
                    }
                    // Deactivating the view sends a second tap to the error branch instead of
                    // submitting the payment again.
                    v.isActivated = false
                } else {
                    // if pay amount === 0, then show error message
                    if ((fragment.appointmentHoldViewModel.loadState.value?.amount?.toDouble() ?: ZERO) == ZERO) {
                        // A null load state or amount falls back to ZERO, so it shows the same
                        // zero-deposit error as an entered zero.
                        fragment.binding.inputField.setError(fragment.getString(R.string.zero_deposit_error))
                    } else {
                        // If Clover card is not reauthenticated
                        if (isCloverMerchantProcessor()) {
                            val creditCard = fragment.appointmentHoldViewModel.selectedPayment.value
                            if (creditCard != null) {
                                // The CVV toast appears only when the Clover processor is in use,
                                // a card is selected, its re-auth flag is explicitly false (null
                                // skips this), and the payment amount equals ZERO_VALUE; otherwise
                                // the click does nothing.
                                if (creditCard.isCloverCardReAuthenticated != null &&
                                    !creditCard.isCloverCardReAuthenticated!! &&
                                    (fragment.appointmentHoldViewModel.paymentAmount.value == ZERO_VALUE)) {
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
                    // ZIP copies only the selected card, into selectedCreditCard rather than
                    // creditCard, and leaves currency untouched.
                    fragment.appointmentViewModel.selectedCreditCard = fragment.appointmentHoldViewModel.selectedPayment.value
                    // For status 1 no payment is added; the hold is confirmed with a toast and the
                    // screen pops back.
                    if (fragment.appointmentViewModel.appointmentShape?.getAppointment()?.statusID == 1) {
                        Utils.showSuccessToastMessage(fragment.requireActivity(), fragment.getString(R.string.hold_applied))
                        NavHostFragment.findNavController(fragment)
                            .navigateUp()
                    } else {
                        fragment.appointmentViewModel.addAppointmentPayment(fragment.appointmentHoldViewModel.paymentAmount.value)
                    }
                } else {
                    // If Clover card is not reauthenticated
                    if (isCloverMerchantProcessor()) {
                        val creditCard: CustomerCreditCard? = fragment.appointmentHoldViewModel.selectedPayment.value
                        if (creditCard != null) {
                            // This is the same Clover check as SUBMIT's inactive branch, but
                            // without the zero-amount check before it.
                            if (creditCard.isCloverCardReAuthenticated != null &&
                                !creditCard.isCloverCardReAuthenticated!! &&
                                (fragment.appointmentHoldViewModel.paymentAmount.value == ZERO_VALUE)) {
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
                val navController = NavHostFragment.findNavController(fragment)
                // This branch runs for every type other than 0 and 1, and it forwards the
                // paymentType argument this screen received to the save-card destination.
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
