/*
 * Routes view clicks to many different screens, choosing the handler by an integer action code.
 * Each ActionClickListener holds an actionId plus an untyped target and argument. onClick casts
 * target and argument to the types that code expects, then hands off to the matching fragment,
 * adapter, view model or top-level handler, usually passing the tapped view along. Which types go
 * with which actionId is fixed only by those casts. A listener built with mismatched objects
 * therefore fails with ClassCastException when the view is tapped, not when the listener is
 * created. Code 0 changes an appointment's status and records analytics; codes 5 and 7 open a
 * dialer; the other codes forward the click.
 */
package com.elterix.android.calendar.drawer.appointment

import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.fragment.app.Fragment

import com.elterix.android.api.BookerApi
import com.elterix.android.api.Responses.CustomerNotesResult
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.CustomerCreditCard
import com.elterix.android.bookerobject.GiftCertificateTemplate
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.PaymentItem
import com.elterix.android.bookerobject.PaymentSettings
import com.elterix.android.bookerobject.Room
import com.elterix.android.bookerobject.Series
import com.elterix.android.bookerobject.Special
import com.elterix.android.bookerobject.crm.CRMChild
import com.elterix.android.bookerobject.memberships.Membership
import com.elterix.android.calendar.AppointmentViewModel
import com.elterix.android.calendar.drawer.customer.CustomerInfoFragment
import com.elterix.android.calendar.drawer.customer.CustomerInfoToNoteEditDirections
import com.elterix.android.calendar.drawer.customer.CustomerInfoToNoteListDirections
import com.elterix.android.calendar.drawer.customer.CustomerNoteListFragment
import com.elterix.android.calendar.drawer.customer.CustomerNoteListFragmentArgs
import com.elterix.android.calendar.drawer.customer.ActionCustomerNoteListFragmentToCustomerNoteEditFragment
import com.elterix.android.calendar.drawer.payment.appointmentPayment.AppointmentChooseCard
import com.elterix.android.customer.Info.CustomerProfileInfoFragment
import com.elterix.android.customer.CrmChildPresenterImpl
import com.elterix.android.customer.search.CustomerSearchAdapter
import com.elterix.android.orders.posDesignFlow.cart.CartFragment
import com.elterix.android.orders.posDesignFlow.cart.OrderItemsRecyclerAdapter
import com.elterix.android.orders.posDesignFlow.closedOrder.ClosedOrderFragment
import com.elterix.android.orders.posDesignFlow.closedOrder.onGiftCardClick
import com.elterix.android.orders.posDesignFlow.closedOrder.onOrderItemClicked
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.nonIntCC.V2TipNonIntCCPaymentFragment
import com.elterix.android.orders.posDesignFlow.editOrderItems.EditOrderItemFragment
import com.elterix.android.orders.posDesignFlow.gifts.GiftCertificateTemplateAdapter
import com.elterix.android.orders.posDesignFlow.memberships.membershipList.MembershipRecyclerAdapter
import com.elterix.android.orders.posDesignFlow.payment.cardOnFile.onCardClick
import com.elterix.android.orders.posDesignFlow.payment.ngp.manuallyEnterCC.NGPManuallyEnterCCDetails
import com.elterix.android.orders.posDesignFlow.payment.ngp.paymentAmountSelection.PaymentAmountSelection
import com.elterix.android.orders.posDesignFlow.payment.nonIntegratedCreditCard.NonIntegratedCreditCardPaymentFragment
import com.elterix.android.orders.posDesignFlow.products.ProductsFragment
import com.elterix.android.orders.posDesignFlow.series.SeriesRecyclerAdapter
import com.elterix.android.orders.posDesignFlow.specials.SpecialsRecycleAdapter
import com.elterix.android.orders.posDesignFlow.tip.EmployeeTipAdapter
import com.elterix.android.views.FontButtonView
import com.elterix.bookerandroid.R
import com.galrelor.cardpresent.connect.DeviceSelectionAdapter
import com.galrelor.cardpresent.databinding.CpFragmentReaderTutorialBinding
import com.galrelor.cardpresent.tutorial.ReaderTutorialFragment

import analytics.Analytics
import app.customer.children.CustomerChildrenFragment
import app.calendar.sections.RoomSectionAdapter
import androidx.navigation.fragment.NavHostFragment
import kotlin.jvm.internal.Ref

/**
 * All three properties are vals, so one instance can stay attached to a view for every click. The
 * meaning of target and argument changes with actionId: for code 5, target is the phone number
 * String and argument a Fragment, while for code 6 they are the children fragment and a CRMChild.
 */
class ActionClickListener(
        val actionId: Int,
        val target: Any?,
        val argument: Any?,
): View.OnClickListener {
    /**
     * Picks a branch by actionId. Any actionId from 0 to 27 has its own branch; every other value
     * falls into the last branch, which assumes the reader tutorial types.
     */
    override fun onClick(view: View) {
        when(actionId) {
            0 -> {
                // Status action on the appointment details page: target is the page fragment and
                // argument is the status to apply.
                val fragment = target as AppointmentDetailsPageFragment
                val appointmentStatus = argument as BookerApi.AppointmentStatus
                // The generic update messages are set first, so a status with no branch of its
                // own, which ends in the else arm, still leaves a message pair on the helper.
                fragment.helper.successMessage = fragment.getString(R.string.appointment_updated_success)
                fragment.helper.failureMessage = fragment.getString(R.string.appointment_update_fail)
                // Ends up as the label of the status matched below, or empty for any other status;
                // it feeds the Selected Action property and is compared with suggestedAction.
                var actionPerformed = ""

                when (appointmentStatus) {
                    // Each status branch overrides the success text, sets the label and records
                    // its own analytics event; the failure text stays the generic update failure
                    // in every branch.
                    BookerApi.AppointmentStatus.CHECK_IN -> {
                        fragment.helper.successMessage = fragment.getString(R.string.appointment_check_in_success)
                        fragment.helper.failureMessage = fragment.getString(R.string.appointment_update_fail)
                        actionPerformed = "CHECK_IN"
                        // Analytics.instance is created on first use, so the non-null assertion on
                        // analytics in the recordEvent call below holds.
                        if (Analytics.instance == null) {
                            Analytics.instance = Analytics()
                        }
                        val analytics = Analytics.instance
                        if (Analytics.instance == null) {
                            Analytics.instance = Analytics()
                        }
                        // reports the event through the shared Analytics instance
                        Analytics.recordEvent("CALENDAR_APPOINTMENT_CHECK_IN", analytics!!.buildEventAttributes())
                    }

                    BookerApi.AppointmentStatus.CHECK_IN_IN_SERVICE -> {
                        fragment.helper.successMessage = fragment.getString(R.string.appointment_check_in_in_service_success)
                        fragment.helper.failureMessage = fragment.getString(R.string.appointment_update_fail)
                        // The label string set here, not the enum name, is what gets compared with
                        // fragment.suggestedAction at the end.
                        actionPerformed = "CHECK_CHECK_IN_IN_SERVICE"
                        if (Analytics.instance == null) {
                            Analytics.instance = Analytics()
                        }
                        val analytics = Analytics.instance
                        if (Analytics.instance == null) {
                            Analytics.instance = Analytics()
                        }
                        Analytics.recordEvent("CALENDAR_APPOINTMENT_CHECK_IN_SERVICE", analytics!!.buildEventAttributes())
                    }

                    BookerApi.AppointmentStatus.REVERT_CHECK_IN -> {
                        fragment.helper.successMessage = fragment.getString(R.string.appointment_check_in_undo_success)
                        fragment.helper.failureMessage = fragment.getString(R.string.appointment_update_fail)
                        actionPerformed = "REVERT_CHECK_IN"
                        if (Analytics.instance == null) {
                            Analytics.instance = Analytics()
                        }
                        val analytics = Analytics.instance
                        if (Analytics.instance == null) {
                            Analytics.instance = Analytics()
                        }
                        Analytics.recordEvent("CALENDAR_APPOINTMENT_REVERT_CHECK_IN", analytics!!.buildEventAttributes())
                    }

                    BookerApi.AppointmentStatus.CONFIRM -> {
                        fragment.helper.successMessage = fragment.getString(R.string.appointment_confirm_success)
                        fragment.helper.failureMessage = fragment.getString(R.string.appointment_update_fail)
                        actionPerformed = "CONFIRM"
                        if (Analytics.instance == null) {
                            Analytics.instance = Analytics()
                        }
                        val analytics = Analytics.instance
                        if (Analytics.instance == null) {
                            Analytics.instance = Analytics()
                        }
                        Analytics.recordEvent("CALENDAR_APPOINTMENT_CONFIRM", analytics!!.buildEventAttributes())
                    }
                    // For this status the label is UNCONFIRM but the recorded event name is
                    // CALENDAR_APPOINTMENT_UNDO_CONFIRM.
                    BookerApi.AppointmentStatus.UNCONFIRM -> {
                        fragment.helper.successMessage = fragment.getString(R.string.appointment_unconfirm_success)
                        fragment.helper.failureMessage = fragment.getString(R.string.appointment_update_fail)
                        actionPerformed = "UNCONFIRM"
                        if (Analytics.instance == null) {
                            Analytics.instance = Analytics()
                        }
                        val analytics = Analytics.instance
                        if (Analytics.instance == null) {
                            Analytics.instance = Analytics()
                        }
                        Analytics.recordEvent("CALENDAR_APPOINTMENT_UNDO_CONFIRM", analytics!!.buildEventAttributes())
                    }
                    BookerApi.AppointmentStatus.NO_SHOW -> {
                        fragment.helper.successMessage = fragment.getString(R.string.appointment_no_show_success)
                        fragment.helper.failureMessage = fragment.getString(R.string.appointment_update_fail)
                        actionPerformed = "NO_SHOW"
                        if (Analytics.instance == null) {
                            Analytics.instance = Analytics()
                        }
                        val analytics = Analytics.instance
                        if (Analytics.instance == null) {
                            Analytics.instance = Analytics()
                        }
                        Analytics.recordEvent("CALENDAR_APPOINTMENT_NO_SHOW", analytics!!.buildEventAttributes())
                    }

                    BookerApi.AppointmentStatus.REVERT_NO_SHOW -> {
                        fragment.helper.successMessage = fragment.getString(R.string.appointment_undo_no_show_success)
                        fragment.helper.failureMessage = fragment.getString(R.string.appointment_update_fail)
                        actionPerformed = "REVERT_NO_SHOW"
                        if (Analytics.instance == null) {
                            Analytics.instance = Analytics()
                        }
                        val analytics = Analytics.instance
                        if (Analytics.instance == null) {
                            Analytics.instance = Analytics()
                        }
                        Analytics.recordEvent("CALENDAR_APPOINTMENT_REVERT_NO_SHOW", analytics!!.buildEventAttributes())
                    }

                    else -> actionPerformed = ""
                }
                // The view model receives the status for every value, including those that matched
                // only the else arm.
                fragment.appointmentViewModel.updateAppointmentStatus(fragment.appointment, appointmentStatus)
                // Joins current status, suggested action and performed label with " - ". For
                // example, with currentStatus S and suggestedAction CONFIRM, a confirm tap stores
                // "S - CONFIRM - CONFIRM".
                fragment.eventProperties["Selected Action"] = "${fragment.currentStatus} - ${fragment.suggestedAction} - $actionPerformed"
                // An exact string match counts as taking the suggested action; any mismatch is
                // tagged More Options. An empty label matches only an empty suggestedAction.
                if (fragment.suggestedAction == actionPerformed) {
                    fragment.eventProperties["Suggested Action"] = "Suggested Action"
                } else {
                    fragment.eventProperties["Suggested Action"] = "More Options"
                }
                if (Analytics.instance == null) {
                    Analytics.instance = Analytics()
                }
                // This summary event is recorded after the status-specific one. It uses the
                // fragment's own eventProperties map, whose two keys set above are overwritten on
                // each click.
                Analytics.recordEvent("Calendar - Appointment Action Event", fragment.eventProperties)
            }
            1 -> {
                // Customer info tiles: the tapped view's id picks the note list or the note
                // editor, and argument supplies the medications and allergies text passed to the
                // editor.
                val fragment = target as CustomerInfoFragment
                val notes = argument as CustomerNotesResult

                // The progress notes and notes tiles open the list with types 1 and 2. Medications
                // and allergies open the editor with types 3 and 4, prefilled from notes. Any
                // other view id does nothing.
                when(view?.id) {
                    R.id.customerProgressNotes -> {
                        NavHostFragment.findNavController(fragment).navigate(CustomerInfoToNoteListDirections(1))
                    }
                    R.id.customerNotes -> {
                        NavHostFragment.findNavController(fragment).navigate(CustomerInfoToNoteListDirections(2))
                    }
                    R.id.customerMedications -> {
                        NavHostFragment.findNavController(fragment).navigate(CustomerInfoToNoteEditDirections(3, notes.medications))
                    }
                    R.id.customerAllergies -> {
                        NavHostFragment.findNavController(fragment).navigate(CustomerInfoToNoteEditDirections(4, notes.allergies))
                    }
                }
            }

            2 -> {
                val viewModel = target as AppointmentViewModel
                val fragment = argument as CustomerNoteListFragment

                // Opens the editor for the same note type the list was shown with, passing null as
                // the second argument, whereas the info screen passes the notes text there.
                val type = fragment.navArgs.type
                NavHostFragment.findNavController(fragment)
                    .navigate(ActionCustomerNoteListFragmentToCustomerNoteEditFragment(type, null))
            }

            3 -> {
                val viewModel = target as AppointmentChooseCard
                val creditCard = argument as CustomerCreditCard

                // Cards are matched by creditCardID, so tapping the selected card again clears the
                // selection even through a different object, and tapping any other card selects
                // it. postValue hands the change to the main thread, so observers see it on a
                // later pass.
                if ((viewModel.appointmentHoldViewModel.selectedPayment.value as CustomerCreditCard?)?.creditCardID == creditCard.creditCardID) {
                    viewModel.appointmentHoldViewModel.selectedPayment.postValue(null)
                } else {
                    viewModel.appointmentHoldViewModel.selectedPayment.postValue(creditCard)
                }
            }

            4 -> {
                // Room picker: the adapter handles the tapped Room.
                val viewModel = target as RoomSectionAdapter
                val data = argument as Room

                // The handler's second argument says whether the tapped room may be taken.
                viewModel.onItemClick(data, viewModel.allowAdd)

            }
            5 -> {
                // Dial action: target is the number and argument is the fragment that launches the
                // chooser. A null or empty number does nothing.
                val phone = target as String?
                val fragment = argument as Fragment

                if(phone != null && !phone.isEmpty()) {
                    val intent = Intent(Intent.ACTION_DIAL)
                    // ACTION_DIAL with a tel: URI only fills in the dialer and places no call, so
                    // no call permission is involved.
                    intent.data = Uri.parse("tel:" + phone)
                    // The chooser lets the user pick among installed dialer apps rather than going
                    // straight to a default one.
                    fragment.startActivity(Intent.createChooser(intent, "Choose a Phone Dialer"))
                }
            }

            6 -> {
                // The fragment's parentListener must be set and must be a CrmChildPresenterImpl;
                // otherwise the !! or the cast throws.
                val viewModel = target as CustomerChildrenFragment
                val crmChild = argument as CRMChild
                (viewModel.parentListener!! as CrmChildPresenterImpl).showChild(crmChild)
            }

            7 -> {
                // Same dial flow as code 5, except the argument must be a
                // CustomerProfileInfoFragment.
                val phone = target as String?
                val fragment = argument as CustomerProfileInfoFragment

                if(!phone.isNullOrEmpty()) {
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:" + phone)
                    fragment.startActivity(Intent.createChooser(intent, "Choose a Phone Dialer"))
                }
            }

            8 -> {
                val viewModel = target as CustomerSearchAdapter
                val customer = argument as Customer
                // If the adapter has no clickListener, the tap is a no-op.
                viewModel.clickListener?.onCustomerSelected(customer)
            }

            9 -> {
                val viewModel = target as CartFragment
                val paymentItem = argument as PaymentItem
                // The tapped view is passed along with the payment line to be removed.
                viewModel.onRemovePaidAmountClick(paymentItem, view)
            }

            10 -> {
                // target is the button id string, which may be null, and argument is a
                // Ref.BooleanRef, a mutable box the handler can read or set in place.
                val buttonId = target as String?
                val finalPayment = argument as Ref.BooleanRef

                OrderItemsRecyclerAdapter.handleItemClick(buttonId, finalPayment, view)
            }

            11 -> {
                val viewModel = target as ClosedOrderFragment
                val payment = argument as PaymentItem

                // A top-level handler in the companion receives the fragment, the payment and the
                // view.
                ClosedOrderFragment.onSignatureClick(viewModel, payment, view)
            }

            12 -> {
                val block = target as Order.ItemBlock
                val fragment = argument as ClosedOrderFragment

                // Unlike code 11, here the target is the item block and the argument is the
                // fragment.
                ClosedOrderFragment.onItemBlockClick(block, fragment, view)
            }

            13 -> {
                // Generic function types are erased at runtime, so this cast checks only that
                // target is some one-argument function; a wrong parameter type fails later, when
                // the lambda is invoked.
                val clickListener = target as ((Order.ItemBlock)-> Unit)
                val block = argument as Order.ItemBlock

                onOrderItemClicked(clickListener, block, view)
            }

            14 -> {
                val item = target as Order.ItemBlock
                val fragment = argument as Fragment

                // Only a plain Fragment is required here, so any screen can host the gift card
                // click.
                onGiftCardClick(item, fragment, view)
            }

            15 -> {
                val viewModel = target as V2TipNonIntCCPaymentFragment
                val type = argument as PaymentSettings.CreditCardType

                // The selected card type and the tapped view go to the companion handler together
                // with the fragment.
                V2TipNonIntCCPaymentFragment.onCardTypeSelected(viewModel, type, view)
            }

            16 -> {
                val viewModel = target as EditOrderItemFragment
                val paymentItem = argument as PaymentItem

                // The tapped view is not forwarded; only the deposit item is.
                viewModel.onRemoveDepositClick(paymentItem)
            }

            17 -> {
                val viewModel = target as GiftCertificateTemplateAdapter
                val data = argument as GiftCertificateTemplate

                viewModel.onTemplateClick(data)
            }

            18 -> {
                val viewModel = target as MembershipRecyclerAdapter
                val data = argument as Membership

                // The handler takes the adapter as an explicit parameter instead of being called
                // on it.
                MembershipRecyclerAdapter.handleMembershipClick(viewModel, data, view)
            }

            19 -> {
                // Same erased-function cast as code 13, here for a card callback.
                val clickListener = target as ((CustomerCreditCard)-> Unit)
                val creditCard = argument as CustomerCreditCard

                onCardClick(clickListener, creditCard, view)
            }

            20 -> {
                val viewModel = target as NGPManuallyEnterCCDetails
                // argument is the screen's root view and is passed instead of the tapped view.
                val root = argument as View

                viewModel.onNextClicked(root)
            }

            21 -> {
                val viewModel = target as PaymentAmountSelection
                val root = argument as View

                // Both the tapped view and the screen root are forwarded.
                viewModel.onNextClicked(view, root)
            }

            22 -> {
                val viewModel = target as NonIntegratedCreditCardPaymentFragment
                val type = argument as PaymentSettings.CreditCardType

                viewModel.onCardSelected(type)
            }

            23 -> {
                // Target and argument are swapped compared with most codes: the fragment is the
                // argument and the button is the target.
                val viewModel = argument as ProductsFragment
                val button = target as FontButtonView

                ProductsFragment.onProductClick(button, viewModel, view)

            }

            24 -> {
                // Here too the data item is the argument and the adapter is the target.
                val serie = argument as Series
                val viewModel = target as SeriesRecyclerAdapter

                SeriesRecyclerAdapter.forwardItemClick(viewModel, serie, view)
            }

            25 -> {
                val viewModel = target as SpecialsRecycleAdapter
                val special = argument as Special

                viewModel.onSpecialClick(special)
            }

            26 -> {
                val viewModel = target as EmployeeTipAdapter
                val holder = argument as EmployeeTipAdapter.EmployeeTipViewHolder

                // The click is handled by the view holder passed as argument.
                holder.onItemClick(view)
            }

            27 -> {
                val viewModel = target as DeviceSelectionAdapter.DeviceSelectionViewHolder
                val adapter = argument as DeviceSelectionAdapter

                // The holder is both the receiver and the first argument of onItemClick, and the
                // adapter comes in as argument.
                viewModel.onItemClick(viewModel, adapter, view)
            }

            else -> {
                // Every actionId not matched above lands here, so target must be a reader tutorial
                // binding and argument the tutorial fragment.
                val viewModel = target as CpFragmentReaderTutorialBinding
                val fragment = argument as ReaderTutorialFragment

                fragment.onNextClicked(view)
            }
        }
    }
}
