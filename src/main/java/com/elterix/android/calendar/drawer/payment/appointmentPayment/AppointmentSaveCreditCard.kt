/*
 * Fragment screen for entering a card to save. onCreateView inflates the layout, checks that every
 * required child view exists, and packs them into a PolymorphicBinding. onViewCreated then casts
 * the binding's generic slots back to a Toolbar and an NgpCardFormBinding. It attaches a text
 * watcher to each card form field and observes CreditCardEntryViewModel and a second payment view
 * model, routing each change through SaveCardStateObserver with a type code. The binding exists
 * only between onCreateView and onDestroyView, so every binding!! access must happen within that
 * span.
 */
package com.elterix.android.calendar.drawer.payment.appointmentPayment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings
import com.elterix.android.calendar.ActionClickListener
import com.elterix.android.calendar.CalendarBaseFragment
import com.elterix.android.calendar.drawer.clientForms.formsList.ClientFormsResultObserver
import com.elterix.android.calendar.drawer.payment.AppointmentPaymentViewModel
import com.elterix.android.orders.posDesignFlow.payment.manuallyEnteredCreditCard.CreditCardEntryViewModel
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import com.elterix.bookerandroid.R
import databinding.NgpCardFormBinding
import databinding.PolymorphicBinding
import app.util.AppUtils

class AppointmentSaveCreditCard : CalendarBaseFragment() {

    /**
     * Set at the end of onCreateView and cleared in onDestroyView; the !! uses in onViewCreated
     * depend on onCreateView having succeeded.
     */
    var binding: PolymorphicBinding? = null

    /**
     * Scoped to this fragment and built through SaveCardViewModelFactory the first time it is
     * read.
     */
    private val appointmentPaymentViewModel: AppointmentPaymentViewModel by lazy {
        ViewModelProvider(this, SaveCardViewModelFactory(this))
            .get(AppointmentPaymentViewModel::class.java)
    }

    val ccViewModel: CreditCardEntryViewModel by lazy {
        ViewModelProvider(this).get(CreditCardEntryViewModel::class.java)
    }

    /**
     * This is the same-named class from this package, not the imported one, which is why it is
     * fully qualified; it uses the default factory, and its paymentResult and processingState are
     * observed below.
     */
    val appointmentHoldViewModel: com.elterix.android.calendar.drawer.payment.appointmentPayment.AppointmentPaymentViewModel by lazy {
        ViewModelProvider(this).get(com.elterix.android.calendar.drawer.payment.appointmentPayment.AppointmentPaymentViewModel::class.java)
    }

    /**
     * The arguments are read from the fragment's arguments the first time this property is
     * accessed.
     */
    val navArgs: AppointmentSaveCreditCardArgs by navArgs()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Back handling is set when the fragment attaches, before any view exists.
        setDefaultBackNavigation()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false keeps the view detached; the container only supplies layout parameters.
        val view = inflater.inflate(R.layout.appointment_add_card_fragment, container, false)

        // Every child view is required; the id of the first missing one is reported
        var missingId = R.id.addPayment
        val addPayment = ViewBindings.findChildViewById<TextView>(view, R.id.addPayment)
        if (addPayment != null) {
            missingId = R.id.cc_manual_entry_layout
            val ccManualEntryLayout = ViewBindings.findChildViewById<View>(view, R.id.cc_manual_entry_layout)
            if (ccManualEntryLayout != null) {
                // The card form include is wrapped in its own binding, which is later read back
                // through extraView.
                val ccManualEntry = NgpCardFormBinding.bind(ccManualEntryLayout)
                missingId = R.id.enter_amount_label
                val enterAmountLabel = ViewBindings.findChildViewById<TextView>(view, R.id.enter_amount_label)
                if (enterAmountLabel != null) {
                    missingId = R.id.scrollView3
                    val scrollView = ViewBindings.findChildViewById<ScrollView>(view, R.id.scrollView3)
                    if (scrollView != null) {
                        missingId = R.id.toolbar
                        val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
                        if (toolbar != null) {
                            missingId = R.id.toolbar_title
                            val toolbarTitle = ViewBindings.findChildViewById<TextView>(
                                view,
                                R.id.toolbar_title
                            )
                            if (toolbarTitle != null) {
                                // The layout's root must be a ConstraintLayout, or this cast
                                // throws a ClassCastException.
                                val root = view as ConstraintLayout
                                val viewBinding = PolymorphicBinding(
                                    root,
                                    addPayment,
                                    ccManualEntry,
                                    enterAmountLabel,
                                    scrollView,
                                    toolbar,
                                    toolbarTitle
                                )
                                this.binding = viewBinding

                                return root
                            }
                        }
                    }
                }
            }
        }
        // missingId holds the id assigned just before the failed lookup; for example, if
        // addPayment exists but the manual-entry layout does not, it holds
        // R.id.cc_manual_entry_layout.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding views after they are destroyed; the
        // watchers and listeners are attached again on the next onViewCreated.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast assumes the binding's secondaryView slot holds the toolbar.
        AppUtils.setNavigateUpListener(binding!!.secondaryView as Toolbar, requireActivity())

        // isValid is observed twice, with types 0 and 2, so each validity change reaches both
        // observers.
        ccViewModel.isValid.observe(viewLifecycleOwner, SaveCardStateObserver(this, 0))
        // The payment result goes to ClientFormsResultObserver with the "SAVECARD" tag and type 3
        // rather than to a SaveCardStateObserver.
        appointmentHoldViewModel.paymentResult.observe(
            viewLifecycleOwner,
            ClientFormsResultObserver(this, "SAVECARD", this, 3)
        )
        ccViewModel.cardNumber.observe(viewLifecycleOwner, SaveCardStateObserver(this, 1))
        (binding!!.extraView as NgpCardFormBinding).cardNumber.addTextChangedListener(cardNumberWatcher)
        (binding!!.extraView as NgpCardFormBinding).creditCardExp.addTextChangedListener(expirationWatcher)
        (binding!!.extraView as NgpCardFormBinding).creditCardCvv.addTextChangedListener(cvvWatcher)
        (binding!!.extraView as NgpCardFormBinding).nameOnCard.addTextChangedListener(nameWatcher)
        (binding!!.extraView as NgpCardFormBinding).zipViewValue.addTextChangedListener(zipWatcher)

        ccViewModel.isValid.observe(viewLifecycleOwner, SaveCardStateObserver(this, 2))

        appointmentHoldViewModel.processingState.observe(viewLifecycleOwner, SaveCardStateObserver(this, 3))

        // The title view's clicks are handled by ActionClickListener using action code 6.
        binding!!.titleView.setOnClickListener(
            ActionClickListener(this, 6)
        )
    }

    /**
     * The watchers are created once, when the fragment is constructed, and the same instances are
     * reattached to the new EditTexts on each onViewCreated.
     */
    val cardNumberWatcher = CardNumberWatcher(this)

    val expirationWatcher = ExpirationWatcher(this)

    val zipWatcher = AppointmentPostalCodeWatcher(this)

    val cvvWatcher = CvvWatcher(this)

    val nameWatcher = NameOnCardWatcher(this)


}
