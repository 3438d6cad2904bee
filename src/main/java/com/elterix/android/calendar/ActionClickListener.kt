/*
 * Turns a single view click into one of many screen actions, chosen by the integer kind passed at
 * construction, with target holding the object that action works on. Each branch casts target to
 * the type it expects and then closes a screen, navigates, opens an order, opens a drawer, saves
 * data or shows a dialog. Several branches act only when the clicked view is activated. The last
 * branches forward the click to a handler on the target.
 */
package com.elterix.android.calendar

import androidx.navigation.fragment.NavHostFragment

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.ActionOnlyNavDirections
import com.elterix.android.activities.HomeViewModel
import com.elterix.android.calendar.drawer.appointment.AppointmentDetailsFragment
import com.elterix.android.calendar.drawer.appointment.AppointmentDialogClickListener
import com.elterix.android.calendar.drawer.appointment.AppointmentItineraryFragment
import com.elterix.android.calendar.drawer.appointment.BookingInfoDialogFragment
import com.elterix.android.calendar.drawer.notes.AppointmentNoteFragment
import com.elterix.android.calendar.drawer.payment.appointmentPayment.AppointmentSaveCreditCard
import com.elterix.android.calendar.drawer.room.RoomDetailsFragment
import com.elterix.android.calendar.drawer.service.ServiceDetailsFragment
import com.elterix.android.calendar.drawer.travelSheet.Visit
import com.elterix.android.customer.CustomerBaseFragment
import com.elterix.android.customer.CustomersDetailsToolBar
import com.elterix.android.customer.Details.CustomerPickerFragment
import com.elterix.android.customer.Info.CustomerPhotoViewModel
import com.elterix.android.customer.Info.CustomerProfileInfoFragment
import com.elterix.android.customer.Info.StoragePermissionClickListener
import com.elterix.android.customer.billing.CustomerBillingFragment
import com.elterix.android.customer.search.CustomersSearchBaseFragment
import com.elterix.android.dashboard.DashboardFragment
import com.elterix.android.drawerFragment.CustomerSelectHandler
import com.elterix.android.drawerFragment.DrawerCustomerSearchFragment
import com.elterix.android.NewCustomer.NewCustomerSimpleDialogFragment
import com.elterix.android.orders.CreditCardSignatureReviewFragment
import com.elterix.android.orders.CustomTipFragment
import com.elterix.android.orders.posDesignFlow.DarkenFragment
import com.elterix.android.orders.posDesignFlow.cart.AddToOrderItemsListFragment
import com.elterix.android.orders.posDesignFlow.closedOrder.receipt.ReceiptFragment
import android.widget.SlidingDrawer
import com.elterix.bookerandroid.R
import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController
import androidx.fragment.app.Fragment
import util.OrderNavigation

/**
 * The kind and the target type must match. A wrong pairing is only found when the view is clicked,
 * as a ClassCastException from the cast in that branch.
 */
class ActionClickListener(val target: Any, val kind: Int): View.OnClickListener {
    override fun onClick(v: View) {
        when(kind) {
            // Kinds 0, 11, 12 and 17 all open the navigation drawer. Kinds 0 and 11 reach a
            // HomeViewModel through the target's homeViewModel property, while 12 and 17 fetch the
            // activity-scoped HomeViewModel through ViewModelProvider.
            0 -> (target as CalendarFragment).homeViewModel.openDrawer()
            1 -> (target as AppointmentDetailsFragment).requireActivity().onBackPressed()
            2 -> {
                val fragment = target as AppointmentItineraryFragment
                val navController = NavHostFragment.findNavController(fragment)
                // Moves one level up the navigation graph from the itinerary screen, passing the
                // controller through the instrumented NavigationController helper.
                NavigationController.navigateUp(navController)
            }
            3 -> {
                val fragment = target as BookingInfoDialogFragment
                // An orderID of zero or less means no order is linked, so the click does nothing.
                // For example, orderID 42 opens order 42, and 0 is ignored.
                if (fragment.appointment.orderID > 0L) {
                    OrderNavigation.openOrder(fragment.appointment.orderID)
                }
            }
            4 -> (target as SlidingDrawer).animateOpen()
            5 -> {
                val fragment = target as AppointmentNoteFragment
                // The activated state of the view works as the enable flag: a click on a view that
                // is not activated saves nothing.
                if (v.isActivated) {
                    // The update flag is set before the null check, so it stays true even when no
                    // appointment is loaded.
                    fragment.appointmentViewModel.updateRequested = true
                    val appointment = fragment.appointmentViewModel.appointment
                    if (appointment != null) {
                        if (appointment.statusID != 1) {
                            val successMessage = fragment.getString(R.string.appointment_update_success)
                            val failMessage = fragment.getString(R.string.appointment_update_fail)
                            val messageText = fragment.messageText
                            // The localized result texts are stored on messageText before the
                            // update is started.
                            messageText.successMessage = successMessage
                            messageText.failureMessage = failMessage
                            appointment.notes = fragment.viewModel.notesData.value
                            val viewModel = fragment.appointmentViewModel
                            // updateAppointmentNotes receives the edited appointment together with
                            // the stored one from appointmentShape. The !! throws if
                            // appointmentShape is null.
                            val updatedAppointment = fragment.appointmentViewModel.appointment!!
                            updatedAppointment.notes = fragment.viewModel.notesData.value
                            val originalAppointment = fragment.appointmentViewModel.appointmentShape!!.appointment
                            viewModel.updateAppointmentNotes(updatedAppointment, originalAppointment)
                        } else {
                            // status 1: notes are only applied locally before leaving the screen
                            fragment.appointmentViewModel.appointment!!.notes = fragment.viewModel.notesData.value
                            // The notes go both into the appointment and into the shape's
                            // appointmentUpdateable before the screen is left.
                            fragment.appointmentViewModel.appointmentShape!!.appointmentUpdateable.notes =
                                fragment.viewModel.notesData.value
                            fragment.requireActivity().onBackPressed()
                        }
                    }
                }
            }
            6 -> {
                val fragment = target as AppointmentSaveCreditCard
                if (v.isActivated) {
                    val addHoldViewModel = fragment.appointmentHoldViewModel
                    val customerUpdatable = fragment.appointmentViewModel.appointmentShape?.customerUpdatable
                    // Both !! operators throw if the shape has no customer or no card has been
                    // entered yet.
                    val customer = customerUpdatable!!
                    val creditCard = fragment.ccViewModel.creditCard.value!!
                    addHoldViewModel.addCardToCustomer(customer, creditCard)
                    // The button is deactivated right after the card is sent, so repeat taps are
                    // ignored until something activates it again.
                    v.isActivated = false
                }
            }
            7 -> {
                val fragment = target as RoomDetailsFragment
                NavHostFragment.findNavController(fragment).navigate(R.id.action_roomDetailsFragment_to_roomSearchFragment)
            }
            8 -> {
                val fragment = target as ServiceDetailsFragment
                val navController = NavHostFragment.findNavController(fragment)
                // ActionOnlyNavDirections wraps the action id with no arguments.
                val directions = ActionOnlyNavDirections(R.id.action_serviceDetailsFragment_to_treatmentCategoryFragment)
                navController.navigate(directions)
            }
            9 -> OrderNavigation.openOrder((target as Visit).order.id)
            10 -> (target as CustomerBaseFragment).requireActivity().onBackPressed()
            11 -> (target as CustomersDetailsToolBar).homeViewModel.openDrawer()
            12 -> {
                (target as AppCompatActivity?)?.let {
                    ViewModelProvider(it).get(HomeViewModel::class.java)?.let {
                        it.openDrawer()
                    }
                }
            }
            13 -> (target as CustomerPickerFragment).requireActivity().onBackPressed()
            14 -> {
                val fragment = target as CustomerProfileInfoFragment
                // The shared upload flag is reset before the source dialog appears.
                ViewModelProvider(fragment.requireActivity()).get(CustomerPhotoViewModel::class.java).uploading.value = false
                val dialog = AlertDialog.Builder(fragment.requireActivity(), R.style.BookerAlertStyle).create()
                val layoutInflater = fragment.requireActivity().layoutInflater
                val dialogView = layoutInflater.inflate(R.layout.custom_upload_photo_dialog, null)
                dialog.setView(dialogView)
                val firstOption = dialogView.findViewById<TextView>(R.id.dialog_first_option)
                val secondOption = dialogView.findViewById<TextView>(R.id.dialog_second_option)
                firstOption.text = fragment.getString(R.string.take_photo)
                secondOption.text = fragment.getString(R.string.choose_photo)
                // The first option gets mode 0 and the second mode 1, paired with the take-photo
                // and choose-photo labels set above. Both listeners get the dialog so they can act
                // on it.
                firstOption.setOnClickListener(StoragePermissionClickListener(fragment, dialog, 0))
                secondOption.setOnClickListener(StoragePermissionClickListener(fragment, dialog, 1))
                // Because the dialog cannot be cancelled, it is left only through its two options
                // or the button added below.
                dialog.setCancelable(false)
                val cancelText = fragment.getString(R.string.cancel)
                val cancelListener = AppointmentDialogClickListener(5)
                // The cancel label sits on the positive button, and
                // AppointmentDialogClickListener(5) handles that press.
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, cancelText, cancelListener)
                dialog.show()
            }
            15 -> (target as CustomerBillingFragment).requireActivity().onBackPressed()
            16 -> (target as CustomersSearchBaseFragment).createNewCustomer()
            17 -> ViewModelProvider((target as DashboardFragment).requireActivity()).get(HomeViewModel::class.java).openDrawer()
            18 -> {
                val fragment = target as DrawerCustomerSearchFragment
                // The new-customer dialog is built and shown while holding the fragment's monitor.
                synchronized(fragment) {
                    val dialog = NewCustomerSimpleDialogFragment()
                    // CustomerSelectHandler(fragment, 1) receives the customer that the dialog
                    // produces.
                    dialog.callback = CustomerSelectHandler(fragment, 1)
                    dialog.show(fragment.fragmentManager!!, "NewCustomerSimpleDialogFragment")
                }
            }
            // Pops the top entry of the fragment's back stack. The !! throws if the fragment is no
            // longer attached to a manager.
            19 -> (target as Fragment).fragmentManager!!.popBackStack()
            20 -> (target as Activity)?.onBackPressed()
            // Kinds 21, 24, 25 and 27 pass both the target and the clicked view to a companion
            // handler on the target's class.
            21 -> CreditCardSignatureReviewFragment.onViewClicked(target as CreditCardSignatureReviewFragment, v)
            22 -> (target as CustomTipFragment).handleKeypadClick(v)
            // Kinds 23, 26 and 28, and any other kind, forward the click unchanged, so their
            // target must implement View.OnClickListener.
            23 -> (target as View.OnClickListener).onClick(v)
            24 -> DarkenFragment.onViewClicked(target as DarkenFragment, v)
            25 -> AddToOrderItemsListFragment.onViewClicked(target as AddToOrderItemsListFragment, v)
            26 -> (target as View.OnClickListener).onClick(v)
            27 -> ReceiptFragment.onViewClicked(target as ReceiptFragment, v)
            28 -> (target as View.OnClickListener).onClick(v)
            else -> (target as View.OnClickListener).onClick(v)
        }
    }
}
