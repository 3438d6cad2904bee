/*
 * Reacts to network results on the card choosing screen, and caseIndex, fixed at construction,
 * decides how each result is read. Each result first goes to NetworkResourceHandler with the
 * fragment and key. Once its state is LOADED or FAILED, the payload is cast to the expected type.
 * Case 0 reads an Appointment and, when there is no error, stores it, navigates back and shows a
 * deposit or hold toast. Case 1 reads an Order and shows its remaining balance. Any other index
 * reads a Customer, picks a payment card and fills the card list. Each branch repeats its body in
 * a catch block without the state condition.
 */
package com.elterix.android.calendar.drawer.payment.appointmentPayment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import network.NetworkResourceHandler
import network.NetworkResult
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.bookerandroid.R

/**
 * caseIndex has to match the payload of the observed data, because each branch casts data to
 * Appointment, Order or Customer.
 */
class ChooseCardResultObserver(
    private val fragment: Fragment,
    private val key: String,
    private val chooseCard: AppointmentChooseCard,
    private val caseIndex: Int
) : Observer<NetworkResult<*>> {
    override fun onChanged(t: NetworkResult<*>) {
        handleResult(t)
    }

    private fun handleResult(it: NetworkResult<*>) {
        when (caseIndex) {
            0 -> {
                // Called for every result, whatever its state, before the payload is looked at.
                NetworkResourceHandler.handle(fragment, it, key)
                // If the state check throws, the result is handled directly
                try {
                    // Results in any other state stop after the handler call.
                    if (it.state == NetworkState.LOADED || it.state == NetworkState.FAILED) {
                        val response = it.data as Appointment?
                        if (it.error != null) {
                            Utils.showErrorToastMessage(
                                chooseCard.requireActivity(),
                                chooseCard.getString(R.string.something_went_wrong)
                            )
                        } else {
                            // The same response, which may be null, goes to the appointment shape
                            // and then to the view model.
                            chooseCard.appointmentViewModel.appointmentShape?.setAppointment(response)
                            chooseCard.appointmentViewModel.appointment = response
                            // Only an error-free result leaves the screen; a result with an error
                            // keeps it open and shows a generic error toast.
                            chooseCard.findNavController().navigateUp()
                            // The toast follows the payment type from the navigation arguments:
                            // DEPOSIT gets deposit_applied, and any other type gets hold_applied.
                            if (chooseCard.args.paymentType == AppointmentPaymentType.DEPOSIT) {
                                Utils.showSuccessToastMessage(
                                    chooseCard.requireActivity(),
                                    chooseCard.getString(R.string.deposit_applied)
                                )
                            } else {
                                Utils.showSuccessToastMessage(
                                    chooseCard.requireActivity(),
                                    chooseCard.getString(R.string.hold_applied)
                                )
                            }
                        }
                    }
                } catch (e: Throwable) {
                    // This path has no state filter, so an appointment can be stored from a result
                    // in any state.
                    val response = it.data as Appointment?
                    if (it.error != null) {
                        Utils.showErrorToastMessage(
                            chooseCard.requireActivity(),
                            chooseCard.getString(R.string.something_went_wrong)
                        )
                    } else {
                        chooseCard.appointmentViewModel.appointmentShape?.setAppointment(response)
                        chooseCard.appointmentViewModel.appointment = response
                        chooseCard.findNavController().navigateUp()
                        if (chooseCard.args.paymentType == AppointmentPaymentType.DEPOSIT) {
                            Utils.showSuccessToastMessage(
                                chooseCard.requireActivity(),
                                chooseCard.getString(R.string.deposit_applied)
                            )
                        } else {
                            Utils.showSuccessToastMessage(
                                chooseCard.requireActivity(),
                                chooseCard.getString(R.string.hold_applied)
                            )
                        }
                    }
                }
            }
            1 -> {
                NetworkResourceHandler.handle(fragment, it, key)
                try {
                    if (it.state == NetworkState.LOADED || it.state == NetworkState.FAILED) {
                        // A null order still sets the balance text to null, which empties it.
                        val data = it.data as Order?
                        chooseCard.binding.remainingBalance.text =
                            data?.amountsInfo?.remainingBalanceAfterReservedPayment?.toString()
                        // The remaining group is only ever shown here, never hidden; with null
                        // data it keeps its earlier visibility.
                        if (data != null) chooseCard.binding.remainingGroup.visibility = View.VISIBLE
                    }
                } catch (e: Throwable) {
                    // The same balance update, applied to a result in any state.
                    val data = it.data as Order?
                    chooseCard.binding.remainingBalance.text =
                        data?.amountsInfo?.remainingBalanceAfterReservedPayment?.toString()
                    if (data != null) chooseCard.binding.remainingGroup.visibility = View.VISIBLE
                }
            }
            else -> {
                NetworkResourceHandler.handle(fragment, it, key)
                try {
                    if (it.state == NetworkState.LOADED || it.state == NetworkState.FAILED) {
                        // Results with an error are dropped after the handler call; an error-free
                        // result needs a customer, because populateCards takes it with !!.
                        val customer = it.data as Customer?
                        if (it.error == null) {
                            // A card already chosen for this payment type wins; otherwise the
                            // customer's first card is used; no cards leave card null.
                            val card =
                                when (chooseCard.args.paymentType) {
                                    // Deposit and hold keep their earlier chosen cards in
                                    // different view model fields.
                                    AppointmentPaymentType.DEPOSIT -> chooseCard.appointmentViewModel.creditCard
                                    AppointmentPaymentType.HOLD -> chooseCard.appointmentViewModel.selectedCreditCard
                                } ?: customer?.customerCreditCards?.firstOrNull()
                            if (card != null) {
                                // When no card is found, selectedPayment keeps its old value and
                                // is not cleared.
                                chooseCard.appointmentHoldViewModel.selectedPayment.value = card
                            }
                            chooseCard.populateCards(customer!!)
                        }
                    }
                } catch (e: Throwable) {
                    // Mirrors the customer branch above, without the state filter.
                    val customer = it.data as Customer?
                    if (it.error == null) {
                        val card =
                            when (chooseCard.args.paymentType) {
                                AppointmentPaymentType.DEPOSIT -> chooseCard.appointmentViewModel.creditCard
                                AppointmentPaymentType.HOLD -> chooseCard.appointmentViewModel.selectedCreditCard
                            } ?: customer?.customerCreditCards?.firstOrNull()
                        if (card != null) {
                            chooseCard.appointmentHoldViewModel.selectedPayment.value = card
                        }
                        chooseCard.populateCards(customer!!)
                    }
                }
            }
        }
    }
}
