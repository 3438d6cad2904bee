/*
 * Reacts to network results for several screens by delivering each result to a target fragment,
 * with caseId choosing the payload type and the fragment class. onChanged casts the emitted value
 * and calls handleResult. handleResult first passes every result to NetworkResourceHandler with
 * the observing fragment and tag. Then, only once the request has loaded or failed, it shows an
 * error toast or applies the data to the target. The caller must pair caseId with a target of the
 * matching fragment class; a mismatch throws ClassCastException when the finished result is
 * handled.
 */
package com.elterix.android.calendar.drawer.clientForms.formsList

import androidx.navigation.fragment.NavHostFragment

import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavOptions
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.CustomerCreditCard
import com.elterix.android.bookerobject.v5Api.waiverForms.WaiverFormsResult
import com.elterix.android.calendar.drawer.clientForms.viewForm.ViewCompletedFormFragment
import com.elterix.android.calendar.drawer.clientForms.viewForm.ViewCompletedFormFragment.Companion.addResponseViews
import com.elterix.android.calendar.drawer.customer.search.CalendarCustomerSearchFragment
import com.elterix.android.calendar.drawer.payment.appointmentPayment.AppointmentChooseCardArgs
import com.elterix.android.calendar.drawer.payment.appointmentPayment.AppointmentPaymentType
import com.elterix.android.calendar.drawer.payment.appointmentPayment.AppointmentSaveCreditCard
import com.elterix.android.calendar.drawer.payment.appointmentPayment.AppointmentPaymentUtils
import com.elterix.android.calendar.drawer.travelSheet.TravelSheetFragment
import com.elterix.android.calendar.drawer.travelSheet.Visit
import com.elterix.android.customer.billing.CustomerBillingFragment
import com.elterix.android.customer.forms.CustomerClientFormsFragment
import com.elterix.android.customer.forms.CustomerViewCompletedFormFragment
import com.elterix.android.mindbody.waivers.Waiver
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.payment.sortAppointments
import com.elterix.bookerandroid.R
import network.NetworkResourceHandler
import network.NetworkResult
import app.util.AppUtils

/**
 * caseId maps to a target class as follows: 0 is ClientFormsFragment, 1 is
 * ViewCompletedFormFragment, 2 is CalendarCustomerSearchFragment, 3 is AppointmentSaveCreditCard,
 * 4 is TravelSheetFragment, 5 is CustomerBillingFragment, 6 is CustomerClientFormsFragment, and
 * any other value is CustomerViewCompletedFormFragment.
 */
class ClientFormsResultObserver(
    val fragment: Fragment,
    val tag: String,
    val target: Fragment,
    val caseId: Int
) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        // Only the NetworkResult class is checked at runtime, because the generic argument is
        // erased; the payload type is checked only when the branch in handleResult casts data. A
        // null value fails the cast.
        when(caseId) {
            0 -> handleResult(it as NetworkResult<BookerResult>)
            1 -> handleResult(it as NetworkResult<Waiver>)
            2 -> handleResult(it as NetworkResult<Customer>)
            3 -> handleResult(it as NetworkResult<CustomerCreditCard>)
            4 -> handleResult(it as NetworkResult<ArrayList<Appointment>>)
            5 -> handleResult(it as NetworkResult<BookerResult>)
            6 -> handleResult(it as NetworkResult<WaiverFormsResult>)
            else -> handleResult(it as NetworkResult<Waiver>)
        }
    }

    // Runs the block once the request has loaded or failed; if the block throws, the exception propagates.
    private inline fun whenDone(result: NetworkResult<*>, block: () -> Unit) {
        try {
            val state = result.state
            // Any other state skips the block, so the target is touched only when a request has
            // finished.
            if (state == NetworkState.LOADED || state == NetworkState.FAILED) {
                block()
            }
        } catch (e: Throwable) {
            throw e
        }
    }

    fun handleResult(result: NetworkResult<*>) {
        // Runs on every emission, whatever its state and before any per-case work.
        NetworkResourceHandler.handle(fragment, result, tag)
        // Each branch treats a non-null error as failure and otherwise expects data to be present,
        // dereferencing it with !! where it uses it.
        val data = result.data
        val error = result.error
        when(caseId) {
            0 -> {
                whenDone(result) {
                    // Only failures are reported here. No toast appears if the fragment is
                    // detached from its activity, and a null message falls back to the generic
                    // string.
                    if (error != null) {
                        (target as ClientFormsFragment).run {
                            activity?.let { AppUtils.showErrorToast(it, error.message ?: getString(R.string.something_went_wrong)) }
                        }
                    }
                }
            }
            1 -> {
                whenDone(result) {
                    val waiver = data as Waiver?
                    if (error != null) {
                        (target as ViewCompletedFormFragment).run {
                            Utils.showErrorToastMessage(requireActivity(), error.message?: this.getString(R.string.something_went_wrong))
                        }
                    } else {
                        (target as ViewCompletedFormFragment).run {
                            // On success the waiver's responses are rendered into the
                            // view-completed-form screen.
                            addResponseViews(waiver!!)
                        }
                    }
                }
            }
            2 -> {
                whenDone(result) {
                    val customer = data as Customer?
                    (target as CalendarCustomerSearchFragment).let { t ->
                        if (error != null) {
                            Utils.showErrorToastMessage(t.requireActivity(), error.message ?: t.getString(R.string.something_went_wrong))
                        } else {
                            // If no listener is set, the fetched customer is simply dropped.
                            t.customerSelectedListener?.invoke(customer!!)
                        }
                    }
                }
            }
            3 -> {
                whenDone(result) {
                    val tokenSaved = data as CustomerCreditCard?
                    if (error != null) {
                        (target as AppointmentSaveCreditCard).run {
                            Toast.makeText(
                                requireContext(),
                                R.string.something_went_wrong,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    } else {
                        (target as AppointmentSaveCreditCard).run {
                            // HOLD stores a payment built from the saved card together with the
                            // card itself. DEPOSIT stores the card and copies the current
                            // appointmentPayment value into currency. Any other type stores
                            // nothing but still navigates.
                            when (navArgs.paymentType) {
                                AppointmentPaymentType.HOLD -> {
                                    appointmentViewModel.payment = AppointmentPaymentUtils.createAppointmentPayment(tokenSaved!!)
                                    appointmentViewModel.selectedCreditCard = tokenSaved
                                }
                                AppointmentPaymentType.DEPOSIT -> {
                                    appointmentViewModel.creditCard = tokenSaved
                                    appointmentViewModel.currency = appointmentViewModel.appointmentPayment.value
                                }
                                else -> Unit
                            }
                            // Navigating to appointmentAddHold while popping up to and including
                            // it replaces the existing entry instead of stacking a second copy.
                            val navOptions = NavOptions.Builder().setPopUpTo(R.id.appointmentAddHold, true).build()
                            val navController = NavHostFragment.findNavController(this)
                            val paymentType = navArgs.paymentType
                            val arguments = HashMap<String, Any>()
                            // AppointmentChooseCardArgs requires paymentType. With a null type,
                            // the when above took its else branch and stored nothing, and this
                            // line then throws.
                            if (paymentType == null) {
                                throw IllegalArgumentException("Argument \"paymentType\" is marked as non-null but was passed a null value.")
                            }
                            arguments["paymentType"] = paymentType
                            navController.navigate(
                                R.id.appointmentAddHold,
                                AppointmentChooseCardArgs(arguments).toBundle(),
                                navOptions
                            )
                        }
                    }
                }
            }
            4 -> {
                whenDone(result) {
                    // Errors are not shown for this case. Only a successful list is sorted with
                    // sortAppointments and handed to the travel sheet.
                    val aptList = data as ArrayList<Visit>?
                    if (error == null) {
                        TravelSheetFragment.displayAppointments(target as TravelSheetFragment, aptList!!.sortAppointments())
                    }
                }
            }
            5 -> {
                whenDone(result) {
                    if (error != null) {
                        (target as CustomerBillingFragment).run {
                            // This case falls back to error_tip_preference rather than the generic
                            // message.
                            Utils.showErrorToastMessage(requireActivity(), error.message?: this.getString(R.string.error_tip_preference))
                        }
                    }
                }
            }
            6 -> {
                whenDone(result) {
                    val wFormsResult = data as WaiverFormsResult?
                    if (error != null) {
                        (target as CustomerClientFormsFragment).run {
                            // The error's own message is ignored here, and the generic string is
                            // always shown.
                            Utils.showErrorToastMessage(requireActivity(), this.getString(R.string.something_went_wrong))
                        }
                    } else {
                        (target as CustomerClientFormsFragment).run {
                            // forms is replaced on every success. A null or empty list shows
                            // noFormsMessage; otherwise formContainer is shown and both lists are
                            // rebuilt before binding.
                            forms = wFormsResult!!.data
                            if (forms.isNullOrEmpty()) {
                                binding!!.noFormsMessage.visibility = View.VISIBLE
                            } else {
                                binding!!.formContainer.visibility = View.VISIBLE
                                // filterTo builds fresh lists. For example, forms [A completed, B
                                // open, C open] gives incompleteForms [B, C] and completedForms
                                // [A]. The ?. and ?: remain because forms is a mutable property
                                // that cannot be smart-cast.
                                incompleteForms = forms?.filterTo(ArrayList()) { waiver -> !waiver.waiverCompleted } ?: ArrayList()
                                completedForms = forms?.filterTo(ArrayList()) { waiver -> waiver.waiverCompleted } ?: ArrayList()
                                CustomerClientFormsFragment.bindFormLists(this)
                            }
                        }
                    }
                }
            }
            else -> {
                // Any unlisted caseId follows the same pattern as case 1, but renders through
                // CustomerViewCompletedFormFragment's companion addResponseViews.
                whenDone(result) {
                    val waiver = data as Waiver?
                    if (error != null) {
                        (target as CustomerViewCompletedFormFragment).run {
                            Utils.showErrorToastMessage(requireActivity(), error.message?: this.getString(
                                R.string.something_went_wrong))
                        }
                    } else {
                        (target as CustomerViewCompletedFormFragment).run {
                            CustomerViewCompletedFormFragment.addResponseViews(this, waiver!!)
                        }
                    }
                }
            }
        }
    }
}
