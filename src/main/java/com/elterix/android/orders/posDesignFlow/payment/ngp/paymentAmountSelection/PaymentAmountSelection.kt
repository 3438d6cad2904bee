/*
 * Lets the user set the amount and tip for a card payment and then moves on to the matching
 * payment screen. It builds its view binding by hand and fails at once if any required child view
 * is missing. On first creation it copies the navigation arguments into a view model scoped to the
 * navigation graph. Text watchers and the inline tip picker write amount and tip into that view
 * model. Observers on its LiveData refresh totals, balance, validity and the save-card option.
 * Depending on the entry type, it sends the user on to manual card entry, reader connection, tip
 * review or payment processing.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.paymentAmountSelection

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import androidx.viewbinding.ViewBindings
import com.elterix.android.abtest.FeatureFlag
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.CurrencyTextWatcher
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.payment.createCustomerCardView
import com.elterix.android.orders.posDesignFlow.payment.inlineTip.InlineTipFragment
import com.elterix.android.orders.posDesignFlow.payment.ngp.CreditCardEntryType
import com.elterix.android.orders.posDesignFlow.payment.ngp.NGPViewModel
import com.elterix.android.orders.posDesignFlow.payment.ngp.TerminalViewModel
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import com.elterix.android.views.FontTextInputEditText
import com.elterix.bookerandroid.R
import databinding.PaymentAmountSelectionBinding
import com.google.android.material.textfield.TextInputLayout
import com.galrelor.cardpresent.config.Configuration
import com.galrelor.cardpresent.interfaces.ConnectionStatus
import com.elterix.android.orders.posDesignFlow.payment.hideKeyboard
import session.AppSession

class PaymentAmountSelection: Fragment() {
    private var _binding: PaymentAmountSelectionBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; the non-null assertion throws at any
     * other time, including from a listener that fires after the view is gone.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the activity, so the same instance is shared with other fragments of that
     * activity; it is created lazily and first used in the READER branch of onViewCreated.
     */
    private val terminalViewModel: TerminalViewModel by lazy {
        ViewModelProvider(requireActivity()).get(TerminalViewModel::class.java)
    }
    private val paymentAmountSelectionArgs: PaymentAmountSelectionArgs by navArgs()
    /**
     * Scoped to the ngp_payment_navigation graph, so payment type, card, amount, tip and order are
     * shared with the other destinations of that graph and outlive this fragment's view.
     */
    private val ngpViewModel: NGPViewModel by navGraphViewModels(R.id.ngp_payment_navigation)
    /**
     * Both watchers are created in onViewCreated and kept as fields alongside the views they are
     * attached to.
     */
    private var paymentAmountTextWatcher: CurrencyTextWatcher? = null
    private var tipAmountTextWatcher: CurrencyTextWatcher? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setDefaultBackNavigation()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated without attaching it to the container; the fragment manager adds it
        // later.
        val view = inflater.inflate(R.layout.ngp_amount_selection_fragment, container, false)
        // Every required child view must be present; the first missing one is reported
        var missingId = R.id.amountToCharge
        // Each lookup leaves the run block on null, so missingId still names the view that failed.
        // For example, a layout without payment_amount stops at that step and the exception below
        // reports that id. A full match returns from onCreateView inside the block.
        run {
            // Some views are only checked for presence and are not kept, because the binding
            // constructor takes just the twelve views it uses.
            val amountToCharge = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.amountToChargeGroup
            ViewBindings.findChildViewById<Group>(view, missingId) ?: return@run
            missingId = R.id.balRemainingGroup
            ViewBindings.findChildViewById<Group>(view, missingId) ?: return@run
            missingId = R.id.balanceDueLayout
            ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.balanceRemainingAmount
            val balanceRemainingAmount = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.balanceRemainingLabel
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.card_container
            val cardContainer = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.cc_payment_tip_edit_text
            val ccPaymentTipEditText =
                ViewBindings.findChildViewById<FontTextInputEditText>(view, missingId) ?: return@run
            missingId = R.id.cc_payment_tip_layout
            ViewBindings.findChildViewById<TextInputLayout>(view, missingId) ?: return@run
            missingId = R.id.enter_amount_label
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.header_layout
            ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.next
            val next = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.ngp_payment_amount_layout
            ViewBindings.findChildViewById<ScrollView>(view, missingId) ?: return@run
            missingId = R.id.payment_amount
            val paymentAmount = ViewBindings.findChildViewById<FontTextInputEditText>(view, missingId) ?: return@run
            missingId = R.id.payment_amount_label
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.payment_amount_layout
            val paymentAmountLayout = ViewBindings.findChildViewById<TextInputLayout>(view, missingId) ?: return@run
            missingId = R.id.payment_balance_change_label
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.payment_balance_due_amount
            val paymentBalanceDueAmount = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.payment_balance_due_label
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.payment_icon
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.payment_tip_label
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.payment_type_header
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.save_card
            val saveCard = ViewBindings.findChildViewById<AppCompatCheckBox>(view, missingId) ?: return@run
            missingId = R.id.tap_ok
            val tapOk = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tip_group
            val tipGroup = ViewBindings.findChildViewById<Group>(view, missingId) ?: return@run
            // The cast requires the layout root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            _binding = PaymentAmountSelectionBinding(
                view as LinearLayout, amountToCharge, balanceRemainingAmount, cardContainer,
                ccPaymentTipEditText, next, paymentAmount, paymentAmountLayout,
                paymentBalanceDueAmount, saveCard, tapOk, tipGroup
            )
            return binding.root
        }
        // Reached only when one of the lookups returned null.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the views, and any later use of binding throws instead of
        // touching a dead view.
        _binding = null
    }

    /**
     * onStart and onStop only call through to the superclass.
     */
    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null bundle means first creation. On recreation the graph-scoped view model already
        // holds these values, so they are not reset from the arguments.
        if (savedInstanceState == null) {
            ngpViewModel.customerCreditCard.value = paymentAmountSelectionArgs.customerCreditCard
            ngpViewModel.paymentType.value = paymentAmountSelectionArgs.paymentType
        }

        // The watcher is registered before the setText below, so the initial zero text also passes
        // through it into paymentTip.
        tipAmountTextWatcher = CurrencyTextWatcher(binding.ccPaymentTipEditText) {
            ngpViewModel.paymentTip.value = it
        }.apply {
            binding.ccPaymentTipEditText.addTextChangedListener(this)
        }

        binding.ccPaymentTipEditText.apply {
            setText(Currency(0.0).toString())
            // The cast fails if the order has no value yet, so the order must be loaded before
            // this screen opens.
            isEnabled = (ngpViewModel.order.value as Order).canAddTip()
        }

        // With the flag off, no listener is set and checking the box never reaches the view model.
        if (FeatureFlag.POS_SAVE_CARD_FOR_CARD_PRESENT_NGP_PAYMENTS.isFeatureEnabled()) {
            binding.saveCard.setOnCheckedChangeListener{ _, checked ->
                ngpViewModel.saveCard.value = checked
            }
        }

        (childFragmentManager.findFragmentById(R.id.inlineTipFragment) as InlineTipFragment).apply {
            // Reader payments hide the inline tip picker. Otherwise, a chosen tip is stored, the
            // manual tip field becomes editable only for a manual choice, and the field shows the
            // tip amount, or 0.0 for a null tip. That setText also runs the tip watcher.
            if (paymentAmountSelectionArgs.paymentType == CreditCardEntryType.READER) {
                setDisplayed(false)
            } else {
                setOnTipSelected { tip, manualTipSelected ->
                    ngpViewModel.paymentTip.value = tip
                    binding.ccPaymentTipEditText.isEnabled = manualTipSelected
                    binding.ccPaymentTipEditText.setText(Currency(tip?.amount ?: 0.0).toString())
                }
            }
        }

        // MANUAL navigates away right away, but the rest of this method still runs on the current
        // view.
        if (paymentAmountSelectionArgs.paymentType == CreditCardEntryType.MANUAL) {
            navigateToNGPManuallyEnterCCDetails()
        } else if (paymentAmountSelectionArgs.paymentType == CreditCardEntryType.READER) {
            binding.tapOk.visibility = TextView.VISIBLE
            // The terminal is initialised on every view creation for reader payments. The
            // connection screen opens only when the shared configuration is not CONNECTED.
            terminalViewModel.initTerminal()

            if (Configuration.shared.connectionStatus != ConnectionStatus.CONNECTED) {
                navigateToReaderConnection()
            }
        }

        ngpViewModel.customerCreditCard.observe(viewLifecycleOwner) {
            // Each non-null card value adds one more card view to the container.
            if (it != null) {
                binding.cardContainer.addView(it.createCustomerCardView(binding.cardContainer, true))
            }
        }

        ngpViewModel.paymentTotal.observe(viewLifecycleOwner) {
            showPaymentTotal(it)
        }
        ngpViewModel.balanceRemaining.observe(viewLifecycleOwner) {
            showBalanceRemaining(it)
        }
        ngpViewModel.order.observe(viewLifecycleOwner) {
            updateOrderDisplay(it)
        }

        binding.tipGroup.apply {
            // The tip group is shown only when the order accepts a tip and the payment is not made
            // through the reader; tapping the group shows why a tip can't be added.
            visibility = if ((ngpViewModel.order.value as Order).canAddTip() && paymentAmountSelectionArgs.paymentType != CreditCardEntryType.READER) {
                TextView.VISIBLE
            } else {
                TextView.GONE
            }

            setOnClickListener {
                showTipErrorToast()
            }
        }

        // Validity is computed by the view model from the amount that the watcher below writes.
        ngpViewModel.isAmountValid.observe(viewLifecycleOwner) { isValid ->
            updateAmountValidity(isValid)
        }
        binding.next.setOnClickListener {
            // Both the clicked view and the fragment root are passed, because the root is needed
            // to hide the keyboard.
            onNextClicked(it, view)
        }

        paymentAmountTextWatcher = CurrencyTextWatcher(binding.paymentAmount) {
            ngpViewModel.paymentAmount.value = it
        }.apply {
            binding.paymentAmount.addTextChangedListener(this)
        }

        binding.paymentAmount.apply {
            // A kept amount wins over the default. For example, on first entry with no amount, a
            // remaining balance after reserved payment of 40.00 fills the field with 40.00, which
            // the watcher then writes back as paymentAmount.
            setText(ngpViewModel.paymentAmount.value?.toString() ?: (
                    ngpViewModel.order.value as Order).amountsInfo.remainingBalanceAfterReservedPayment.toString())
        }
    }

    private fun showTipErrorToast() {
        // The assertion throws if the session has no payment settings; the message depends on
        // whether tips are limited to services.
        val tipErrorMessage = if (AppSession.dataBlock().paymentSettings!!.isTipOnServiceOnly){
            this.getString(R.string.cant_tip_services_only_error)
        } else {
            this.getString(R.string.cant_tip_products_and_services_error)
        }
        Utils.showErrorToastMessage(
            requireActivity(),
            tipErrorMessage
        )
    }

    private fun showSaveCardError() {
        // The box is unchecked before the toast so it never shows as checked without a customer.
        binding.saveCard.isChecked = false
        Utils.showErrorToastMessage(
            requireActivity(),
            this.getString(R.string.save_card_no_customer_error)
        )
    }

    private fun navigateToNGPManuallyEnterCCDetails() {
        findNavController().navigate(
            PaymentAmountSelectionDirections.actionPaymentAmountSelectionToNGPManuallyEnterCCDetails()
        )
    }

    private fun navigateToReaderConnection() {
        findNavController().navigate(
            PaymentAmountSelectionDirections.actionPaymentAmountSelectionToReaderConnectionFragment()
        )
    }

    private fun navigateToReviewPaymentWithTip() {
        findNavController().navigate(
            PaymentAmountSelectionDirections.actionPaymentAmountSelectionToReviewPaymentWithTipFragment()
        )
    }

    private fun navigateToProcessPayment() {
        findNavController().navigate(
            PaymentAmountSelectionDirections.actionPaymentAmountSelectionToProcessPaymentFragment()
        )
    }

    /**
     * The check uses isActivated rather than isEnabled, so the button stays clickable but does
     * nothing until the amount is valid. The route depends on the payment type held in the view
     * model, not on the navigation arguments.
     */
    fun onNextClicked(clickedView: View, view: View) {
        if (clickedView.isActivated) {
            hideKeyboard(requireActivity(), view)
            if (ngpViewModel.paymentType.value == CreditCardEntryType.READER) {
                navigateToReviewPaymentWithTip()
            } else {
                navigateToProcessPayment()
            }
        }
    }

    private fun updateAmountValidity(isValid: Boolean?) {
        // null, meaning no value yet, clears the error but leaves Next inactive; only true
        // activates it.
        if (isValid == false) {
            binding.paymentAmountLayout.error = this.getString(R.string.payment_amount_range_error)
        } else {
            binding.paymentAmountLayout.error = null
        }
        binding.next.isActivated = isValid == true
    }

    private fun showPaymentTotal(paymentTotal: Currency) {
        binding.amountToCharge.text = paymentTotal.toString()
    }

    private fun showBalanceRemaining(balanceRemaining: Currency) {
        binding.balanceRemainingAmount.text = balanceRemaining.toString()
    }

    /**
     * Runs on every order emission, including the first on observe. Each run rewrites the amount
     * field, which triggers the amount watcher again with the same value.
     */
    private fun updateOrderDisplay(order: Order) {
        order.apply {
            binding.paymentBalanceDueAmount.text =
                amountsInfo.remainingBalanceAfterReservedPayment.toString()

            // A kept amount is preferred, so a new order value does not replace an amount already
            // present in the view model.
            if (ngpViewModel.paymentAmount.value != null) {
                binding.paymentAmount.setText(ngpViewModel.paymentAmount.value.toString())
            } else {
                binding.paymentAmount.setText(
                    amountsInfo.remainingBalanceAfterReservedPayment.toString())
            }

            if (FeatureFlag.POS_SAVE_CARD_FOR_CARD_PRESENT_NGP_PAYMENTS.isFeatureEnabled()) {
                // With a customer the box is shown and active with no extra click handler; without
                // one it is hidden, inactive and set to show the no-customer error if clicked.
                binding.saveCard.isActivated = (customer != null)
                binding.saveCard.visibility = if (customer != null) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                if (customer == null) {
                    // show error explaining Save Card option can't be used
                    binding.saveCard.setOnClickListener {
                        showSaveCardError()
                    }
                } else {
                    binding.saveCard.setOnClickListener(null)
                }

            }
        }
    }
}
