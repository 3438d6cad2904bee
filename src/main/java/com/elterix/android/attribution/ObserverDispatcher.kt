/*
 * Routes LiveData updates to one of many screens, view models and views, using a single Observer
 * whose integer type picks the branch and whose target is the object that branch acts on. Branches
 * 0 to 7 read a NetworkResult status. They update their fragment on LOADED or FAILED, then show a
 * tagged ProgressDialogFragment on LOADING and hide it on any other status. Type 8 sets a toolbar
 * title from a Customer. Types 9 to 28 cast the value and pass it on to a method, a totalObserver,
 * or the target itself when the target is an Observer. Several branches share the lazily created
 * Analytics.instance singleton and close the drawer through drawerViewModel.
 */
package com.elterix.android.attribution

import analytics.Analytics
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.android.volley.VolleyError
import com.elterix.android.activities.ApplicationController
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.AvailabilityTimeSlotResult
import com.elterix.android.api.Responses.CancelAppointmentResult
import com.elterix.android.api.Responses.CustomerNotesResult
import com.elterix.android.api.Responses.ItineraryTimeSlotsResult
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.calendar.drawer.appointment.ActionClickListener
import com.elterix.android.calendar.drawer.appointment.AppointmentDialogClickListener
import com.elterix.android.calendar.drawer.cancellation.CancellationFragment
import com.elterix.android.calendar.drawer.cancellation.ChargeFeeWhen
import com.elterix.android.calendar.drawer.customer.CustomerEmailFragment
import com.elterix.android.calendar.drawer.customer.CustomerInfoFragment
import com.elterix.android.calendar.drawer.customer.CustomerPhoneFragment
import com.elterix.android.calendar.drawer.date.DateDetailsFragment
import com.elterix.android.calendar.drawer.notes.AppointmentNoteFragment
import com.elterix.android.calendar.drawer.room.RoomSearchFragment
import com.elterix.android.customer.CustomersDetailsToolBar
import com.elterix.android.customer.search.CustomersSearchBaseFragment
import com.elterix.android.orders.ProgressDialogFragment
import com.elterix.android.orders.posDesignFlow.cart.CartViewModel
import com.elterix.android.orders.posDesignFlow.customerBlock.CartCustomerBlockFragment
import com.elterix.android.orders.posDesignFlow.gifts.GiftCertificatesFragment
import com.elterix.android.orders.posDesignFlow.manageOrders.ManageOrdersFragment
import com.elterix.android.orders.posDesignFlow.payment.cash.CashPaymentViewModel
import com.elterix.android.orders.posDesignFlow.payment.custom.CustomPaymentViewModel
import com.elterix.android.orders.posDesignFlow.payment.manuallyEnteredCreditCard.ManuallyEnteredCreditCardPaymentViewModel
import com.elterix.android.orders.posDesignFlow.payment.ngp.CreditCardEntryType
import com.elterix.android.orders.posDesignFlow.payment.ngp.NGPViewModel
import com.elterix.android.orders.posDesignFlow.payment.nonIntegratedCreditCard.NonIntegratedCreditCardPaymentViewModel
import com.elterix.android.orders.posDesignFlow.payment.paymentSelection.PaymentSelectionFragment
import com.elterix.android.orders.posDesignFlow.payment.vantive.VantiveSelectTipFragment
import com.elterix.android.orders.posDesignFlow.payment.vantive.VantiveSignatureFragment
import com.elterix.android.orders.posDesignFlow.payment.vantive.reader.VantiveSwipeCreditCardPaymentViewModel
import com.elterix.android.orders.posDesignFlow.specials.SpecialsFragment
import com.elterix.bookerandroid.R
import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController
import androidx.navigation.fragment.NavHostFragment
import org.joda.time.DateTime
import org.joda.time.Duration
import common.Event
import network.NetworkResult
import app.util.AppUtils
import app.util.FieldUtils
import app.util.FragmentNavigator

/**
 * Shared LiveData observer; [type] selects which handler receives the update for [target].
 */
class ObserverDispatcher(
    val target: Any,
    val type: Int
) : Observer<Any?> {

    /**
     * The type is fixed at construction, so each instance always takes the same branch. Both
     * target and value are cast inside the branch, so a target or value of the wrong class throws
     * ClassCastException from inside the LiveData callback.
     */
    override fun onChanged(value: Any?) {

        // Any type not listed, including negative numbers and numbers above 28, falls to the else
        // branch, which treats the target as a SpecialsFragment.
        when (type)
        {
            //AttributionSourceFragment
            0->{
                (target as AttributionSourceFragment).run {
                    // Only status is read here, so the star projection is enough and the payload
                    // type does not matter.
                    val dataResult = value as NetworkResult<*>
                    if (dataResult.status == NetworkState.LOADING) {
                        // The same tag string must be passed to hide below, or the dialog shown
                        // here is never dismissed. The source list is also made visible while
                        // loading.
                        ProgressDialogFragment.showDialog(activity!!.supportFragmentManager, "AttributionSourceFragmentTAG")
                        sourceList.visibility = View.VISIBLE
                    }
                    else{
                        // Every status other than LOADING hides the dialog, both LOADED and
                        // FAILED.
                        ProgressDialogFragment.hide("AttributionSourceFragmentTAG")
                    }
                }
            }

            //CancellationFragment
            1->{
                (target as CancellationFragment).run {
                    // This generic cast is unchecked. Only status is read in this branch, so the
                    // payload is never touched.
                    val dataResult: NetworkResult<CancelAppointmentResult?> = value as NetworkResult<CancelAppointmentResult?>
                    if (dataResult.status == NetworkState.LOADED) {
                        // Analytics.instance is created on first use so that the `!!` dereferences
                        // below cannot hit null. Other branches repeat the same pattern.
                        if (Analytics.instance == null) {
                            Analytics.instance = Analytics()
                        }
                        val analytics = Analytics.instance!!.createEventMap()
                        // The event records the string form of chargeFeeWhen under Charge_Fee.
                        analytics.put(
                            "Charge_Fee",
                            chargeFeeWhen.toString()
                        )
                        Analytics.instance!!.logEvent("CALENDAR_APPOINTMENT_CANCEL", analytics)
                        // For any setting other than NOW, the drawer closes and the result message
                        // is shown, and tapping does not dismiss it.
                        if(  chargeFeeWhen != ChargeFeeWhen.NOW) {
                            drawerViewModel.drawerOpenEvent.value = Event(false)
                            drawerViewModel.hideDrawer()
                            resultMessages.dismissOnTap = false
                            resultMessages.show(activity!!.supportFragmentManager, "BookerMessageFragmentDialog")
                        }
                        // Only NOW with the fee not waived opens the appointment's order, and
                        // appointment must be non-null here or `!!` throws. Example: with NOW and
                        // feeWaived true, neither the result message nor the orders screen
                        // appears, and only the drawer closes.
                        if (chargeFeeWhen == ChargeFeeWhen.NOW && !feeWaived) {
                            drawerViewModel.hideDrawer()
                            drawerViewModel.drawerOpenEvent.value = Event(false)
                            FragmentNavigator.showOrders(appointment!!.orderID)
                        } else {
                            drawerViewModel.hideDrawer()
                            drawerViewModel.drawerOpenEvent.value = Event(false)
                        }
                    } else if (dataResult.status == NetworkState.FAILED) {
                        // The same localized text serves as the recorded API error and as the
                        // alert title.
                        val failed = getString(R.string.something_went_wrong)
                        if (Analytics.instance == null) {
                            Analytics.instance = Analytics()
                        }
                        Analytics.recordApiError(failed, "cancel appointment")
                        // When the fragment has no activity, the alert is skipped, but the drawer
                        // still closes below. Once activity is present, context is assumed
                        // non-null.
                        if (activity != null) AppUtils.showCustomAlert(
                            context!!,
                            failed,
                            getString(R.string.appointment_cancel_fail),
                            getString(R.string.ok),
                            null,
                            true,
                            AppointmentDialogClickListener(2),
                            null
                        )
                        drawerViewModel.hideDrawer()
                        drawerViewModel.drawerOpenEvent.value = Event(false)
                    }
                    // This runs after the status handling for every status, so LOADED and FAILED
                    // both end with the dialog hidden.
                    if (dataResult.status == NetworkState.LOADING) {
                        ProgressDialogFragment.showDialog(activity!!.supportFragmentManager, "CancellationFragment")
                    } else
                        ProgressDialogFragment.hide("CancellationFragment")
                }
            }

            //CustomerEmailFragment
            2->{
                (target as CustomerEmailFragment).run {
                    // Only status and error are read, so the payload type is irrelevant.
                    val dataResult = value as NetworkResult<*>
                    if (dataResult.status == NetworkState.LOADED) {
                        // The entered address and opt-in flag are copied onto the local customer
                        // only after the server reports success. customerFieldValues is cleared to
                        // null.
                        customer!!.email = emailView!!.emailAddress
                        customer!!.setAllowReceiveEmails(emailView!!.shouldReceiveEmails())
                        customer!!.customerFieldValues = null
                        drawerViewModel.hideDrawer()
                        // Both success and failure dismiss backCallback if it is set and then
                        // navigate up, so the screen always closes once the request finishes.
                        if (null != backCallback) backCallback!!.dismiss()
                        val navController = NavHostFragment.findNavController(this)
                        NavigationController.navigateUp(navController)
                    } else if (dataResult.status == NetworkState.FAILED) {
                        // A null error stays null here and makes the cast below throw.
                        val errorResponse = dataResult.error as VolleyError?
                        try {
                            // Three cases all land in the catch and show the generic
                            // customer_update_failed toast: a null error, an error that is not a
                            // VolleyErrorExtended, or an empty argumentErrors list that makes
                            // index 0 throw.
                            val errorExtended = errorResponse as VolleyErrorExtended
                            val errorMessage = errorExtended.argumentErrors[0].errorMessage
                            // The trim drops leading and trailing characters at or below a space,
                            // control characters included. The toast uses the application instance
                            // as its context, not the fragment.
                            Toast.makeText(ApplicationController.getInstance(), errorMessage.trim { it <= ' ' }, Toast.LENGTH_SHORT).show()
                        } catch (e: Exception) {
                            Toast.makeText(ApplicationController.getInstance(), R.string.customer_update_failed, Toast.LENGTH_SHORT).show()
                        }
                        if (null != backCallback) backCallback!!.dismiss()
                        val navController = NavHostFragment.findNavController(this)
                        NavigationController.navigateUp(navController)
                    }
                    // Dialog visibility follows the same LOADING-or-not rule as the other network
                    // branches.
                    if (dataResult.status == NetworkState.LOADING) {
                        ProgressDialogFragment.showDialog(activity!!.supportFragmentManager, "CUSTOMER_EMAIL_FRAGMENT")
                    } else {
                        ProgressDialogFragment.hide("CUSTOMER_EMAIL_FRAGMENT")
                    }
                }
            }

            //CustomerInfoFragment
            3->{
                (target as CustomerInfoFragment).run {
                    // This cast is unchecked. The LOADED path below relies on the payload being
                    // CustomerNotesResult.
                    val dataResult: NetworkResult<CustomerNotesResult> = value as  NetworkResult<CustomerNotesResult>
                    if (dataResult.status == NetworkState.LOADED) {
                        // A LOADED result is assumed to carry data, and a null here throws.
                        val customerNotesResult = dataResult.data!!
                        notesLayout!!.visibility = View.VISIBLE
                        // The count is turned into a string before formatting. Example: three
                        // progress notes pass "3" into the progressNotesDisplay format.
                        progressNotesView!!.text = getString(
                            R.string.progressNotesDisplay,
                            "" + customerNotesResult.progressNotes.size
                        )
                        notesView!!.text = getString(
                            R.string.customerNotesDisplay,
                            "" + customerNotesResult.customerNotes.size
                        )
                        // Yes is shown only when allergies exist and their text is non-empty. A
                        // null object, null text or empty text shows No.
                        allergiesView!!.text = getString(
                            R.string.allergyNotesDisplay,
                            if (customerNotesResult.allergies == null || customerNotesResult.allergies.text == null || customerNotesResult.allergies.text.length <= 0) getString(
                                R.string.Global_No
                            ) else getString(R.string.Global_Yes)
                        )
                        // Medications use the same Yes/No rule as allergies.
                        medicationsView!!.text = getString(
                            R.string.medicalNotesDisplay,
                            if (customerNotesResult.medications == null || customerNotesResult.medications.text == null || customerNotesResult.medications.text.length <= 0) getString(
                                R.string.Global_No
                            ) else getString(R.string.Global_Yes)
                        )
                        // A single listener built with code 1 and the loaded result is shared by
                        // all four views. It is replaced each time a LOADED result arrives.
                        val clickListener = ActionClickListener(1, this@run, customerNotesResult)
                        progressNotesView!!.setOnClickListener(clickListener)
                        notesView!!.setOnClickListener(clickListener)
                        allergiesView!!.setOnClickListener(clickListener)
                        medicationsView!!.setOnClickListener(clickListener)
                    } else if (dataResult.status == NetworkState.FAILED) {
                        // The failure text is fixed English rather than a string resource, and
                        // activity may be null here.
                        Toast.makeText(
                            activity,
                            "Sorry, there was a problem getting the customer notes",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    // The notes dialog is tagged CustomerInfoFragment and is shown only while
                    // loading.
                    if (dataResult.status == NetworkState.LOADING) {
                        ProgressDialogFragment.showDialog(activity!!.supportFragmentManager, "CustomerInfoFragment")
                    } else {
                        ProgressDialogFragment.hide("CustomerInfoFragment")
                    }
                }
            }

            //CustomerPhoneFragment
            4->{
                (target as CustomerPhoneFragment).run {
                    // Only status and error are read, so the payload type is irrelevant.
                    val dataResult = value as NetworkResult<*>
                    if (dataResult.status == NetworkState.LOADED) {
                        // The edited phone values are pushed into customer only after the server
                        // confirms the update.
                        phoneEditView!!.pushTo(customer, true)
                        drawerViewModel.hideDrawer()
                        if (phoneState != null) phoneState!!.dismiss()
                        val navController = NavHostFragment.findNavController(this)
                        NavigationController.navigateUp(navController)
                    } else if (dataResult.status == NetworkState.FAILED) {
                        // This branch casts to a nullable type and then applies `!!`. A null error
                        // therefore throws a NullPointerException, which the catch turns into the
                        // generic toast.
                        val errorResponse = dataResult.error as VolleyError?
                        try {
                            val errorExtended = (errorResponse as VolleyErrorExtended?)!!
                            val errorMessage = errorExtended.argumentErrors[0].errorMessage
                            Toast.makeText(ApplicationController.getInstance(), errorMessage.trim { it <= ' ' }, Toast.LENGTH_SHORT).show()
                        } catch (e: Exception) {
                            Toast.makeText(ApplicationController.getInstance(), R.string.customer_update_failed, Toast.LENGTH_SHORT).show()
                        }
                        // As in the email branch, phoneState is dismissed and the screen navigates
                        // up on both success and failure.
                        if (phoneState != null) phoneState!!.dismiss()
                        val navController = NavHostFragment.findNavController(this)
                        NavigationController.navigateUp(navController)
                    }
                    if (dataResult.status == NetworkState.LOADING) {
                        // requireActivity throws IllegalStateException when the fragment is
                        // detached, where activity!! would throw a NullPointerException.
                        ProgressDialogFragment.showDialog(requireActivity().supportFragmentManager, "CustomerPhoneFragment")
                    } else ProgressDialogFragment.hide("CustomerPhoneFragment")
                }
            }

            //DateDetailsFragment
            5->{
                (target as DateDetailsFragment).run {
                    // This cast is unchecked. data is nullable and is checked before use.
                    val dataResult: NetworkResult<ItineraryTimeSlotsResult> = value as  NetworkResult<ItineraryTimeSlotsResult>
                    if (dataResult.status == NetworkState.LOADED) {
                        val itineraryTimeSlotsResult = dataResult.data
                        // A LOADED result with null data, or one that is not available, goes to
                        // the alert branch, and that branch needs treatment to be non-null.
                        if (itineraryTimeSlotsResult != null && itineraryTimeSlotsResult.isAvailable) {
                            val firstItinearyTimeSlot = itineraryTimeSlotsResult.firstItinearyTimeSlot
                            // When the result is available but has no first slot, nothing changes
                            // and the drawer is not refreshed.
                            if (firstItinearyTimeSlot != null) {
                                if (treatment != null) {
                                    val currentStart: DateTime = treatment!!.startDateTime
                                    val currentEnd: DateTime = treatment!!.endDateTime
                                    val newStart: DateTime = firstItinearyTimeSlot.startDateTime
                                    // shift is the gap from the old start to the new start, and
                                    // the end moves by the same gap, so the length stays the same.
                                    // Example: a 10:00 to 11:00 treatment moved to 13:30 gets a
                                    // 3.5 hour shift and ends at 14:30. An earlier new start gives
                                    // a negative shift.
                                    val shift = Duration(currentStart, newStart)
                                    if (Analytics.instance == null) {
                                        Analytics.instance = Analytics()
                                    }
                                    // The Time field change is logged before the treatment itself
                                    // is changed.
                                    val changes = Analytics.instance!!.buildEventAttributes().apply { put("Field", "Time") }
                                    appointmentViewModel.logFieldChange(changes)
                                    treatment!!.startDateTime = newStart
                                    treatment!!.endDateTime = currentEnd.plus(shift)
                                    // The appointment date becomes midnight of the new start day,
                                    // and the date bar shows it in a Joda pattern.
                                    appointmentShape!!.appointmentDate = newStart.withTimeAtStartOfDay()
                                    dateBar!!.setRightText(appointmentShape!!.appointmentDate.toString("EE MMM d, YYYY"))
                                    startTimeBar!!.setRightText(timeFormatter!!.print(treatment!!.startDateTime))
                                    endTimeBar!!.setRightText(timeFormatter!!.print(treatment!!.endDateTime))
                                    // The duration is marked as overridden once start and end have
                                    // been set explicitly.
                                    treatment!!.isDurationOverridden =(true)
                                } else {
                                    // Without a treatment, only the start time bar shows the
                                    // slot's start. The date and end stay as they were.
                                    startTimeBar!!.setRightText(timeFormatter!!.print(firstItinearyTimeSlot.startDateTime))
                                }
                                // Both paths above set the reload flag, mark the shape as edited
                                // and refresh the drawer.
                                appointmentViewModel.shouldLoadAppointmentTreatments = true
                                appointmentShape!!.setEdited()
                                drawerViewModel.refresh()
                            }
                        } else {
                            // The alert text is the localized prefix followed directly by the
                            // treatment's formatted start time.
                            val message = getString(R.string.no_available_time_within_4_weeks) + treatment!!.getStartTime().toString("MMM d, YYYY h:mm a")
                            AppUtils.showCustomAlert(context!!, message, getString(R.string.error_title), null, null, true, null, null)
                        }
                    }
                    // The dialog tag DateDetailsFragment is used for both show and hide.
                    if (dataResult.status == NetworkState.LOADING) {
                        ProgressDialogFragment.showDialog(activity!!.supportFragmentManager, "DateDetailsFragment")
                    } else ProgressDialogFragment.hide("DateDetailsFragment")
                }
            }

            //AppointmentNoteFragment
            6->{
                (target as AppointmentNoteFragment).run {
                    // This cast is unchecked. The payload is never read in this branch.
                    val dataResult: NetworkResult<Appointment> = value as  NetworkResult<Appointment>
                    // Unlike the other network branches, the dialog is handled before the status,
                    // so it is already hidden when the success message or failure alert appears.
                    if (dataResult.status == NetworkState.LOADING) {
                        ProgressDialogFragment.showDialog(requireActivity().supportFragmentManager, "AppointmentDetailsFragment")
                    } else ProgressDialogFragment.hide("AppointmentDetailsFragment")

                    // The success message can be dismissed by a tap here, unlike the cancellation
                    // branch.
                    if (dataResult.status == NetworkState.LOADED) {
                        messageText.dismissOnTap = true
                        // The message is shown only if no fragment with that tag already exists,
                        // so two dialogs with the same tag cannot stack. Branch 1 uses the same
                        // tag.
                        if(requireActivity().supportFragmentManager.findFragmentByTag("BookerMessageFragmentDialog") == null)
                            messageText.show(requireActivity().supportFragmentManager, "BookerMessageFragmentDialog")
                        // The appointment is marked as not validated after a successful save.
                        viewModel.appointment.setValidated(false)
                        // Each non-null entry of paramsHistory is logged as an update event, and a
                        // null history is treated as empty. The map cast is unchecked.
                        val analyticsList = appointmentViewModel.paramsHistory
                        for (analytics in analyticsList ?: ArrayList()) {
                            if (analytics != null) {
                                if (Analytics.instance == null) {
                                    Analytics.instance = Analytics()
                                }
                                Analytics.recordEvent("CALENDAR_APPOINTMENT_UPDATE", analytics as Map<String, String?>)
                            }
                        }
                        // As after the details page's save: the calendar reloads the day, so the
                        // grid shows the saved note and drops the selection.
                        drawerViewModel.hideDrawer()
                        // After hiding the drawer, the open event is set to false so observers see
                        // it closed.
                        drawerViewModel.drawerOpenEvent.value = Event(false)
                    } else if (dataResult.status == NetworkState.FAILED) {
                        // Example: errorDescription "Invalid" with a first argument error "Too
                        // long" gives "Invalid: \r\nToo long". A null description gives just "Too
                        // long", and an error of another type uses its message.
                        val error = dataResult.error
                        // The message starts empty, so the length check below skips the separator
                        // when there is no description.
                        var message:String? = ""
                        val title:String
                        if (error != null) {
                            title = messageText.failureMessage
                            if (error is VolleyErrorExtended) {
                                if (error.errorDescription != null) message = error.errorDescription
                                if (error.argumentErrors != null && error.argumentErrors.size > 0 && error.argumentErrors[0].errorString != null) {
                                    if (message!!.length > 0) message += ": " + "\r\n"
                                    message = message + error.argumentErrors[0].errorString
                                }
                            } else message = error.message
                        } else {
                            // With no error object, the fragment's failure message becomes the
                            // body and the title is fixed to "Error!".
                            message = messageText.failureMessage
                            title = "Error!"
                        }
                        // The keyboard is hidden before the alert is shown. This path only sets
                        // the open event to false and does not call hideDrawer.
                        FieldUtils.hideKeyboard(activity, view)
                        AppUtils.showCustomAlert(requireContext(), message, title, getString(R.string.ok), null, false, AppointmentDialogClickListener(4), null)
                        drawerViewModel.drawerOpenEvent.value = Event(false)
                    }
                }
            }

            //RoomSearchFragment
            7->{
                (target as RoomSearchFragment).run {
                    // This cast is unchecked. data may be null and is stored as is.
                    val dataResult: NetworkResult<AvailabilityTimeSlotResult> = value as  NetworkResult<AvailabilityTimeSlotResult>
                    if (dataResult.status == NetworkState.LOADED) {
                        // The result is stored on the fragment first, then the lists and adapter
                        // are rebuilt, and then the same object is copied to the view model, in
                        // that order.
                        availabilityResult = dataResult.data
                        loadRoomLists()
                        setAdapter()
                        appointmentViewModel.timeSlotResult = availabilityResult
                    }
                    // The dialog is shown while loading and hidden on any other status.
                    if (dataResult.status == NetworkState.LOADING) {
                        ProgressDialogFragment.showDialog(activity!!.supportFragmentManager, "RoomSearchFragment")
                    } else ProgressDialogFragment.hide("RoomSearchFragment")
                }
            }

            //CustomersDetailsToolBar
            8->{
                (target as CustomersDetailsToolBar).run {
                    // A null value clears the title. binding must already be set or `!!` throws.
                    val customer: Customer? = value as  Customer?
                    binding!!.toolbarTitle.text = if (customer != null) customer.fullName  else null
                }
            }

            //CustomersSearchBaseFragment
            9->{
                // A static helper receives both the fragment and the possibly null result, so this
                // branch holds no logic of its own.
                CustomersSearchBaseFragment.onSearchResult(target as CustomersSearchBaseFragment, value as NetworkResult<*>?)
            }

            //ProgressDialogFragment
            10->{
                // The Boolean may be null, and the fragment's companion decides what that means.
                ProgressDialogFragment.onShowChanged(target as ProgressDialogFragment, value as Boolean?)
            }

            //ProcessErrorFragment
            11->{
                (target as Observer<Any?>).onChanged(value as CreditCardEntryType?)
            }

            //CartToolBar
            12->{
                (target as Observer<Any?>).onChanged(value as Order?)
            }

            //CartViewModel
            13->{
                (target as CartViewModel).totalObserver.onChanged(value as Currency)
            }

            //CartCustomerBlockFragment
            14->{
                (target as CartCustomerBlockFragment).orderListener.onChanged(value as Order)
            }

            //GiftCertificatesFragment
            15->{
                (target as GiftCertificatesFragment).onGiftCertificatesResult(value as NetworkResult<Any?>?)
            }

            //ManageOrdersFragment
            16->{
                // The suppression covers the unchecked generic cast. The value must be an Event
                // that wraps a NetworkResult of Order.
                @Suppress("UNCHECKED_CAST")
                (target as ManageOrdersFragment).onOrdersEvent(value as Event<network.NetworkResult<Order>>)
            }

            //CashPaymentViewModel
            17->{
                (target as CashPaymentViewModel).totalObserver.onChanged(value as Currency)
            }

            //CustomPaymentViewModel
            18->{
                (target as CustomPaymentViewModel).totalObserver.onChanged(value as Currency)
            }

            //InlineTipFragment
            19->{
                (target as Observer<Any?>).onChanged(value as Pair<*, *>?)
            }

            //ManuallyEnteredCreditCardPaymentViewModel
            20->{
                (target as ManuallyEnteredCreditCardPaymentViewModel).totalObserver.onChanged(value as Currency)
            }

            //NGPViewModel
            21->{
                (target as NGPViewModel).totalObserver.onChanged(value as Currency)
            }

            //NonIntegratedCreditCardPaymentViewModel
            22->{
                (target as NonIntegratedCreditCardPaymentViewModel).totalObserver.onChanged(value as Currency)
            }

            //PaymentSelectionFragment
            23->{
                // This type's target is a View rather than the fragment. Type 24 handles the same
                // fragment's network state through a different method.
                PaymentSelectionFragment.updateToolbarNavigationIcon(target as View, value as Order?)
            }

            //PaymentSelectionFragment
            24->{
                (target as PaymentSelectionFragment).onNetworkStateChanged(value as NetworkResult<Order>?)
            }

            //VantiveHandBackFragment
            25->{
                (target as Observer<Any?>).onChanged(value as Event<*>?)
            }

            //VantiveSelectTipFragment
            26->{
                (target as VantiveSelectTipFragment).onRemainingBalanceChanged(value as Order)
            }

            //VantiveSignatureFragment
            27->{
                (target as VantiveSignatureFragment).showChargeAmount(value as Currency?)
            }

            //VantiveSwipeCreditCardPaymentViewModel
            28->{
                (target as VantiveSwipeCreditCardPaymentViewModel).totalObserver.onChanged(value as Currency)
            }

            //SpecialsFragment
            else->{
                (target as SpecialsFragment).onSpecialsResult(value as NetworkResult<Order>?)
            }
        }
    }
}
