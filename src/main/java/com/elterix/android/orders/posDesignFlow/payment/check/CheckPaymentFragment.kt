/*
 * Collects a check payment for the current point-of-sale order: a check number, an amount and, for
 * some orders, a tip. The order comes from a view model shared across the orders navigation graph,
 * while this screen's own view model holds the entered amount, tip, check number, validation state
 * and payment progress. onViewCreated picks one of two layouts from order.shouldShowTipFields(): a
 * payment-information panel with separate amount and tip fields, or the older single amount field
 * with a change line. Text watchers write edits into the view model, and observers recompute
 * totals, button labels and activation. A click on an activated button either updates the tip
 * first or applies the payment, and the payment progress then drives the progress dialog and
 * navigation.
 */
package com.elterix.android.orders.posDesignFlow.payment.check

import com.elterix.android.bookerobject.FeatureSettings
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.navGraphViewModels
import androidx.viewbinding.ViewBindings
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.isOrderStateError
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.getUnpaidTip
import com.elterix.android.orders.CurrencyTextWatcher
import com.elterix.android.orders.ProgressDialogFragment
import com.elterix.android.orders.posDesignFlow.POSViewModel
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.payment.calculateFinalTip
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import com.elterix.android.orders.posDesignFlow.payment.setOrderStateHandler
import com.elterix.android.orders.posDesignFlow.payment.shouldShowTipFields
import com.elterix.android.orders.posDesignFlow.payment.shouldUpdateTip
import com.elterix.android.views.FontButtonView
import com.elterix.android.views.FontTextInputEditText
import com.elterix.bookerandroid.R
import com.google.android.material.textfield.TextInputLayout
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController
import databinding.AddPaymentLayoutBinding
import databinding.CheckPaymentFragmentBinding
import databinding.PaymentInformationBinding
import kotlinx.coroutines.launch
import androidx.navigation.fragment.NavHostFragment
import org.koin.android.ext.android.getKoinScope
import kotlin.math.max

/**
 * Builds its view binding by hand in onCreateView, so the binding exists only from onCreateView
 * until onDestroyView clears it, and no step that touches views may run outside that window.
 */
@Instrumented
class CheckPaymentFragment : Fragment() {
    private var _binding: CheckPaymentFragmentBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView. Code that can run after the view
     * is gone, such as a coroutine, has to read _binding directly instead.
     */
    private val binding get() = _binding!!

    /**
     * Built lazily through an inline factory so CheckPaymentViewModel can take the
     * BookerRepository resolved from the fragment's Koin scope. Passing this to ViewModelProvider
     * ties the instance to this fragment, so the values entered here are not shared with other
     * screens.
     */
    private val viewModel: CheckPaymentViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                return CheckPaymentViewModel(getKoinScope().get<BookerRepository>()) as T
            }
        }).get(CheckPaymentViewModel::class.java)
    }

    /**
     * Scoped to the orders navigation graph, so every fragment in that graph sees the same order.
     * That order is the source of the balance due, the unpaid tip and the tip-field decision used
     * throughout this class.
     */
    private val posViewModel: POSViewModel by navGraphViewModels(R.id.orders_navigation)

    /**
     * Kept as fields so onDestroyView can detach them. The check amount watcher is created only in
     * the single-field layout, and the two payment-information watchers only in the tip-field
     * layout, so any of them can still be null at teardown.
     */
    private var checkPaymentTextWatcher: CurrencyTextWatcher? = null
    private var paymentInfoAmountTextWatcher: CurrencyTextWatcher? = null
    private var paymentInfoTipTextWatcher: CurrencyTextWatcher? = null

    /**
     * Mirrors the tip input. It stays null until tip-field setup or the tip watcher assigns it,
     * and every reader treats null as zero.
     */
    private var enteredTipAmount: Currency? = null
    /**
     * Guard the amount and tip watchers from each other. Each callback sets its own flag while it
     * recomputes the derived fields, and the other callback still stores its value but skips its
     * recompute while that flag is set.
     */
    private var isUpdatingPaymentAmount = false
    private var isUpdatingTipAmount = false

    // The ConstraintLayout inside the ScrollView that is the root's second child
    private val constraintLayout: ConstraintLayout?
        get() {
            // Safe casts give null when the root's second child is not a ScrollView or its first
            // child is not a ConstraintLayout. Any exception is logged and also yields null, so
            // callers simply leave the constraints as the layout defined them.
            var layout: ConstraintLayout? = null
            try {
                val scrollView = binding.root.getChildAt(1) as? ScrollView
                layout = scrollView?.getChildAt(0) as? ConstraintLayout
            } catch (e: Exception) {
                LogInstrumentation.e(TAG, "Error getting ConstraintLayout: ${e.message}", e)
            }
            return layout
        }

    /**
     * Returns false when there is no order. A tip that was never entered counts as zero, and the
     * order's shouldUpdateTip decides the rest. The tip-field flag is computed here only for the
     * log line.
     */
    private fun hasTipChanged(): Boolean {
        val order = posViewModel.order.value ?: return false
        val selectedTip = enteredTipAmount ?: Currency(0.0)
        val shouldShowTipFields = order.shouldShowTipFields()
        val needsUpdate = order.shouldUpdateTip(selectedTip)
        
        LogInstrumentation.d("PaymentFlow", "hasTipChanged - shouldShowTipFields: $shouldShowTipFields, selectedTip: $selectedTip, needsUpdate: $needsUpdate")
        return needsUpdate
    }

    /**
     * Assigning the filters array replaces any filters the layout set. The length cap applies only
     * when the location's POS version id equals 1; for other versions the field keeps its layout
     * filters.
     */
    private fun setCheckNumberFilter() {
        // Limit the check number to 20 characters
        if (FeatureSettings.getLocationFeatureSettings().posVersion.id == 1L) {
            binding.apply {
                checkNumberEditText.filters = arrayOf(InputFilter.LengthFilter(20))
            }

        }
    }

    /**
     * Back handling is installed at attach time, before any view exists, so it is in effect for
     * the whole time the fragment is attached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        LogInstrumentation.d("PaymentFlow", "[CheckPaymentFragment] onAttach()")
        LogInstrumentation.d(
            "PaymentDebug",
            "CheckPaymentFragment - onAttach() - Check payment page opened"
        )
        setDefaultBackNavigation()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        LogInstrumentation.d("PaymentFlow", "[CheckPaymentFragment] onCreateView()")
        // The layout's root must be a LinearLayout, because the cast below throws
        // ClassCastException for any other root.
        val view = inflater.inflate(R.layout.check_payment_fragment, container, false)

        // Every required child view must be present; the first missing one is reported by name
        fun <T : View> requireChildView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )

        val addPaymentLayout = AddPaymentLayoutBinding.bind(requireChildView<View>(R.id.addPaymentLayout))
        val applyPaymentButton = requireChildView<TextView>(R.id.apply_payment_button)
        // These views are looked up only to confirm they exist. The binding does not keep them,
        // but a layout without them still fails here with the missing id's name.
        requireChildView<View>(R.id.bottom_anchor)
        val checkNumberEditText = requireChildView<FontTextInputEditText>(R.id.check_number_edit_text)
        val checkNumberInputLayout = requireChildView<TextInputLayout>(R.id.check_number_input_layout)
        requireChildView<TextView>(R.id.check_number_label)
        val checkPaymentEditText = requireChildView<FontTextInputEditText>(R.id.check_payment_edit_text)
        val checkPaymentLayout = requireChildView<TextInputLayout>(R.id.check_payment_layout)
        requireChildView<TextView>(R.id.enter_amount_label)
        val paymentBalanceChangeAmount = requireChildView<TextView>(R.id.payment_balance_change_amount)
        val paymentBalanceChangeLabel = requireChildView<TextView>(R.id.payment_balance_change_label)
        val paymentBalanceDueAmount = requireChildView<TextView>(R.id.payment_balance_due_amount)
        val paymentBalanceDueLabel = requireChildView<TextView>(R.id.payment_balance_due_label)
        requireChildView<ImageView>(R.id.payment_icon)
        val paymentInformationView =
            PaymentInformationBinding.bind(requireChildView<View>(R.id.payment_information_view))
        val paymentTenderedLabel = requireChildView<TextView>(R.id.payment_tendered_label)
        requireChildView<TextView>(R.id.payment_type_header)
        requireChildView<View>(R.id.view2)

        // Arguments are positional and must follow the order of CheckPaymentFragmentBinding's
        // constructor parameters. Swapping two views of the same type would compile but wire the
        // wrong fields.
        _binding = CheckPaymentFragmentBinding(
            view as LinearLayout,
            addPaymentLayout,
            applyPaymentButton,
            checkNumberEditText,
            checkNumberInputLayout,
            checkPaymentEditText,
            checkPaymentLayout,
            paymentBalanceChangeAmount,
            paymentBalanceChangeLabel,
            paymentBalanceDueAmount,
            paymentBalanceDueLabel,
            paymentInformationView,
            paymentTenderedLabel
        )
        LogInstrumentation.e("CheckPaymentFragment", "CheckPaymentFragment onCreateView")
        return binding.root
    }

    /**
     * All setup below runs only when the shared order already has a value. With no order, no
     * watchers, observers or click listeners are attached, and both payment buttons do nothing.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogInstrumentation.d("PaymentFlow", "[CheckPaymentFragment] onViewCreated()")
        setOrderStateHandler(posViewModel)
        setCheckNumberFilter()
        posViewModel.order.value?.let { order ->
            val shouldShowTipFields = order.shouldShowTipFields()
            
            LogInstrumentation.d("PaymentFlow", "Order ID: ${order.getId()}")
            LogInstrumentation.d("PaymentFlow", "Balance Due: ${order.getAmountsInfo().getRemainingBalanceAfterReservedPayment()}")
            LogInstrumentation.d("PaymentFlow", "Unpaid Tip: ${order.getUnpaidTip()}")
            LogInstrumentation.d("PaymentFlow", "shouldShowTipFields: $shouldShowTipFields")
            
            // Control visibility of payment info view and old fields
            if (shouldShowTipFields) {
                // Show PaymentInformationView and apply constraint
                binding.paymentInformationView.root.visibility = View.VISIBLE
                // In the tip-field layout the payment-information panel shows balance, amount, tip
                // and remaining values itself, so the older due, tendered, amount and change views
                // are hidden.
                binding.paymentBalanceDueLabel.visibility = View.GONE
                binding.paymentBalanceDueAmount.visibility = View.GONE
                binding.paymentTenderedLabel.visibility = View.GONE
                binding.checkPaymentLayout.visibility = View.GONE
                binding.paymentBalanceChangeLabel.visibility = View.GONE
                binding.paymentBalanceChangeAmount.visibility = View.GONE
                
                // Apply top constraint to payment info view
                constraintLayout?.let { constraintLayout ->
                    val marginMedium =
                        resources.getDimensionPixelSize(R.dimen.margin_medium)
                    // The constraint set is cloned from the live layout, changed, then applied
                    // back, so only the top anchor of the check number label moves. Here it moves
                    // below the payment-information panel, because the older fields above it are
                    // gone.
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(constraintLayout)
                    constraintSet.connect(R.id.check_number_label, ConstraintSet.TOP, R.id.payment_information_view, ConstraintSet.BOTTOM, marginMedium)
                    constraintSet.applyTo(constraintLayout)
                }
                
                // Initialize payment information view
                setupPaymentInformationView(order)
            } else {
                // Show old fields and apply constraint
                binding.paymentInformationView.root.visibility = View.GONE
                binding.paymentBalanceDueLabel.visibility = View.VISIBLE // Balance due label
                binding.paymentBalanceDueAmount.visibility = View.VISIBLE // Balance due amount
                binding.paymentTenderedLabel.visibility = View.VISIBLE // Tendered label
                binding.checkPaymentLayout.visibility = View.VISIBLE // Check amount layout
                
                // Apply normal constraint to old fields
                constraintLayout?.let { constraintLayout ->
                    val marginMedium =
                        resources.getDimensionPixelSize(R.dimen.margin_medium)
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(constraintLayout)
                    // In the single-field layout the check number label is anchored below the
                    // change label instead, which is the lowest of the older fields.
                    constraintSet.connect(R.id.check_number_label, ConstraintSet.TOP, R.id.payment_balance_change_label, ConstraintSet.BOTTOM, marginMedium)
                    constraintSet.applyTo(constraintLayout)
                }
                
                // Set labels for old fields
                binding.paymentBalanceChangeLabel.setText(
                    if (order.canAddTip()) R.string.tip else R.string.change_label
                )
                binding.paymentBalanceChangeAmount.visibility = View.VISIBLE // Change amount
                binding.paymentBalanceChangeLabel.visibility = View.VISIBLE // Change label
            }
            // Set in both layouts, even when the view is hidden, so the balance due text is always
            // current.
            binding.paymentBalanceDueAmount.text =
                order.getAmountsInfo().getRemainingBalanceAfterReservedPayment().toString()
            if (!shouldShowTipFields) {
                // Every formatted edit clears the amount error and writes the parsed amount into
                // the view model. The paymentAmount observer below then refreshes the change line
                // and the buttons.
                checkPaymentTextWatcher =
                    CurrencyTextWatcher(binding.checkPaymentEditText, object : CurrencyTextWatcher.CurrencyTextWatcherCallback {
                        override fun onCurrencyFormatted(currencyAmount: Currency) {
                            binding.checkPaymentLayout.error = null
                            viewModel.paymentAmount.setValue(currencyAmount)
                        }
                    })
                // Seeded with the balance due before the watcher is attached, so the field's
                // initial text is the full balance. For example, a balance due of 45.00 shows
                // 45.00 with change 0.00.
                viewModel.paymentAmount.setValue(order.getAmountsInfo().getRemainingBalanceAfterReservedPayment())
                binding.checkPaymentEditText.addTextChangedListener(checkPaymentTextWatcher)
                // Setting the text after the watcher is attached runs the watcher once, so the
                // prefilled value is formatted and written back to paymentAmount.
                binding.checkPaymentEditText.setText(
                    if (viewModel.paymentAmount
                            .value == null
                    ) order.getAmountsInfo()
                        .getRemainingBalanceAfterReservedPayment().toString() else viewModel.paymentAmount
                        .value
                        .toString()
                )
            }
            // Attached in both layouts. Each edit stores the raw text as the check number and
            // clears any check number error, so validation and activation always see the latest
            // text.
            binding.checkNumberEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    viewModel.checkNumber.setValue(s.toString())
                    binding.checkNumberInputLayout.error = null
                }
            })
            // Registered in both layouts. The change is the amount minus the balance due, floored
            // at zero. For example, with a balance of 50.00, an amount of 40.00 and a tip of 15.00
            // in the tip-field layout, the amount is 55.00 and the change is 5.00. Throws if a
            // null payment amount is ever posted.
            viewModel.paymentAmount.observe(viewLifecycleOwner) { paymentAmount ->
                val currentOrder = posViewModel.order.value ?: return@observe
                val showTipFields = currentOrder.shouldShowTipFields()
                // With tip fields the entered tip is part of the amount
                val amount = if (showTipFields) {
                    val enteredTip = enteredTipAmount ?: Currency(0.0)
                    Currency(paymentAmount!!.amount + enteredTip.amount)
                } else {
                    paymentAmount!!
                }
                val balanceDue =
                    currentOrder.getAmountsInfo().getRemainingBalanceAfterReservedPayment().amount
                val change = amount.amount - balanceDue
                binding.paymentBalanceChangeAmount.text =
                    Currency(if (change > 0.0) change else 0.0).toString()
                (binding.addPaymentLayout.placeholder as TextView).text =
                    getString(R.string.payment_amount_place_holder, amount.toString())
                // Only the single-field layout sets button text here; the tip-field layout gets it
                // from updatePaymentButtonText. With the edit-order feature on, the label is
                // always add payment. Otherwise an amount below the balance gives apply payment,
                // and an amount of 30.00 against 50.00 gives apply 30.00, while 50.00 or more
                // gives complete order.
                if (!showTipFields) {
                    if (viewModel.isEnableEditOrderFeature) {
                        binding.applyPaymentButton.text =
                            getString(R.string.add_payment_button_text, amount.toString())
                        (binding.addPaymentLayout.addPaymentButton as FontButtonView).text =
                            getString(R.string.add_payment_button_text, amount.toString())
                    } else {
                        binding.applyPaymentButton.text =
                            if (amount.amount < balanceDue) getString(
                                R.string.apply_payment_button_text,
                                amount.toString()
                            ) else getString(R.string.complete_order)
                        (binding.addPaymentLayout.addPaymentButton as FontButtonView).text =
                            if (amount.amount < balanceDue) getString(
                                R.string.apply_payment_button_text,
                                amount.toString()
                            ) else getString(R.string.complete_order)
                    }
                }
            }
            // The gate is isActivated, not isEnabled, so an inactive button still takes clicks and
            // shows a validation error on each field that fails. Both checks run separately, so
            // both errors can appear at once.
            binding.applyPaymentButton.setOnClickListener {
                if (it.isActivated) {
                    // Check if tip has changed and needs to be updated
                    if (hasTipChanged()) {
                        updateTipAndProceedWithPayment()
                    } else {
                        viewModel.applyPayment()
                    }
                } else {
                    if (!viewModel.validatePaymentCheck()) {
                        binding.checkNumberInputLayout.error = getString(R.string.check_number_error)
                    }
                    if (!viewModel.validatePaymentAmount()) {
                        binding.checkPaymentLayout.error = getString(R.string.check_amount_error)
                    }
                }
            }
            (binding.addPaymentLayout.addPaymentButton as FontButtonView).setOnClickListener {
                // Same handler as the apply button, so both buttons behave the same and must be
                // changed together.
                if (it.isActivated) {
                    // Check if tip has changed and needs to be updated
                    if (hasTipChanged()) {
                        updateTipAndProceedWithPayment()
                    } else {
                        viewModel.applyPayment()
                    }
                } else {
                    if (!viewModel.validatePaymentCheck()) {
                        binding.checkNumberInputLayout.error = getString(R.string.check_number_error)
                    }
                    if (!viewModel.validatePaymentAmount()) {
                        binding.checkPaymentLayout.error = getString(R.string.check_amount_error)
                    }
                }
            }
            // validationState controls activation only in the single-field layout. In the
            // tip-field layout, activation comes instead from the tip watcher and the observers in
            // setupPaymentInfoObservers: a positive amount to charge and a non-empty check number.
            if (!shouldShowTipFields) {
                viewModel.validationState.observe(viewLifecycleOwner) { isValid ->
                    binding.applyPaymentButton.isActivated = isValid!!
                    (binding.addPaymentLayout.addPaymentButton as FontButtonView).isActivated = isValid
                }
            }
            // On LOADED the code reads the returned order's status. It navigates up when the order
            // is still open, opens the closed-order screen otherwise, and hides the progress
            // dialog in both cases. On FAILED, order-state errors go to the shared view model and
            // other errors show a toast with the server message or a generic one. LOADING shows
            // the dialog under TAG, which is the same key hide uses. Other states are ignored.
            viewModel.paymentProgress.observe(viewLifecycleOwner) { resource ->
                when (resource!!.status) {
                    NetworkState.LOADED -> {
                        val resultOrder = resource.data as Order
                        // Status 2: the order is closed
                        if (resultOrder.getStatus().getID().toInt() != 2) {
                            val navController = NavHostFragment.findNavController(this)
                            if (navController is NavController) {
                                NavigationController.navigateUp(navController)
                            } else {
                                navController.navigateUp()
                            }
                        } else {
                            NavHostFragment.findNavController(this)
                                .navigate(CheckPaymentFragmentDirections.actionCheckPaymentFragmentToClosedOrderFragment())
                        }
                        ProgressDialogFragment.hide(TAG)
                    }

                    NetworkState.FAILED -> {
                        ProgressDialogFragment.hide(TAG)
                        if (isOrderStateError(resource.error?.cause)) {
                            posViewModel.handleOrderStateError()
                        } else {
                            Utils.showErrorToastMessage(
                                requireActivity(),
                                resource.message ?: getString(R.string.something_went_wrong)
                            )
                        }
                    }

                    NetworkState.LOADING -> ProgressDialogFragment.showDialog(
                        requireActivity().supportFragmentManager, TAG
                    )

                    else -> {}
                }
            }
        }
    }

    /**
     * The watchers are removed while the binding is still set. Clearing _binding last matters
     * because binding throws once it is null.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        checkPaymentTextWatcher?.let { binding.checkPaymentEditText.removeTextChangedListener(it) }
        paymentInfoAmountTextWatcher?.let { (binding.paymentInformationView.amountEditText as FontTextInputEditText).removeTextChangedListener(it) }
        paymentInfoTipTextWatcher?.let { (binding.paymentInformationView.tipEditText as FontTextInputEditText).removeTextChangedListener(it) }
        _binding = null
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Seeds the tip-field panel. The tip starts at the order's unpaid tip, the amount is the
     * balance minus that tip floored at zero, and the charge is the amount plus the tip. For
     * example, a balance of 60.00 with an unpaid tip of 10.00 gives an amount of 50.00, a charge
     * of 60.00 and a remaining balance of 0.00. Any exception is logged and skips the rest, which
     * leaves the panel without watchers or observers.
     */
    private fun setupPaymentInformationView(order: Order) {
        try {
            LogInstrumentation.d(
                "PaymentFlow",
                "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550"
            )
            LogInstrumentation.d(
                "PaymentFlow",
                "setupPaymentInformationView() - Initializing payment info view"
            )
            
            // Initialize payment information view with order data
            val balanceDue = order.getAmountsInfo().getRemainingBalanceAfterReservedPayment()
            
            // Set balance due
            binding.paymentInformationView.balanceDueAmount.setText(balanceDue.toString())
            
            // Set tip input field
            val unpaidTip = order.getUnpaidTip()
            (binding.paymentInformationView.tipEditText as FontTextInputEditText).setText(unpaidTip.toString())
            
            // Set payment amount (balance due - tip)
            val paymentAmount = Currency(max(0.0, balanceDue.amount - unpaidTip.amount))
            (binding.paymentInformationView.amountEditText as FontTextInputEditText).setText(paymentAmount.toString())
            
            val amountToCharge = Currency(paymentAmount.amount + unpaidTip.amount)
            binding.paymentInformationView.amountToChargeAmount.setText(amountToCharge.toString())
            
            // Calculate updated balance remaining
            val updatedBalanceRemaining = max(0.0, (balanceDue.amount - amountToCharge.amount))
            binding.paymentInformationView.balanceRemainingAmount.setText(Currency(updatedBalanceRemaining).toString())
            
            // Calculate remaining tip balance
            val remainingTipBalance = max(0.0, (order.getUnpaidTip().amount - unpaidTip.amount))
            (binding.paymentInformationView.remainingTipLabel as TextView).text = "Remaining Tip ${Currency(remainingTipBalance)}"
            
            // The values are stored before the watchers and observers are attached. The setText
            // calls inside setupPaymentInfoTextWatchers then re-post these same values, and
            // observers added to LiveData that already holds a value receive it once the view
            // lifecycle is started.
            viewModel.paymentAmount.setValue(paymentAmount) // Initialize payment amount first
            enteredTipAmount = unpaidTip // Initialize enteredTipAmount
            viewModel.enteredTipAmount.setValue(unpaidTip) // Then initialize tip amount
            setupPaymentInfoTextWatchers()
            setupPaymentInfoObservers()
            
            // Update payment button text with initial values
            updatePaymentButtonText(paymentAmount, amountToCharge, balanceDue)
            
            // Print for verification
            LogInstrumentation.d("PaymentFlow", "Payment Amount Input Field: $paymentAmount")
            LogInstrumentation.d("PaymentFlow", "Tip Amount Input Field: $unpaidTip")
            LogInstrumentation.d("PaymentFlow", "Amount to Charge (calculated): $amountToCharge")
            LogInstrumentation.d("PaymentFlow", "Balance Remaining (calculated): ${Currency(updatedBalanceRemaining)}")
            LogInstrumentation.d("PaymentFlow", "Remaining Tip (calculated): ${Currency(remainingTipBalance)}")
            
            LogInstrumentation.d(
                "PaymentFlow",
                "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550"
            )
        } catch (e: Exception) {
            LogInstrumentation.e(
                TAG,
                "Error setting up payment information view: ${e.message}",
                e
            )
        }
    }

    /**
     * Creates the amount and tip watchers and attaches each one before setting its field's text,
     * so each runs once straight away with the seeded value. The amount watcher leaves activation
     * to the paymentAmount observer, while the tip watcher sets activation itself.
     */
    private fun setupPaymentInfoTextWatchers() {
        paymentInfoAmountTextWatcher =
            CurrencyTextWatcher(binding.paymentInformationView.amountEditText as FontTextInputEditText, object : CurrencyTextWatcher.CurrencyTextWatcherCallback {
                override fun onCurrencyFormatted(currencyAmount: Currency) {
                    // Handle payment amount changes
                    viewModel.paymentAmount.setValue(currencyAmount)
                    
                    // Update amount to charge when payment changes (but not if tip amount is being updated)
                    if (!isUpdatingTipAmount) {
                        // While this flag is set, a tip callback that arrives during this
                        // recompute stores its tip but skips recomputing the derived fields.
                        isUpdatingPaymentAmount = true
                        val tip = enteredTipAmount ?: Currency(0.0)
                        val amountToCharge = Currency(currencyAmount.amount + tip.amount)
                        // The remaining balance is measured against the order's balance due, not a
                        // running total, and is zero when there is no order. For example, a
                        // balance of 60.00 with an amount of 40.00 and a tip of 5.00 gives a
                        // charge of 45.00 and 15.00 remaining. An unpaid tip of 10.00 then leaves
                        // 5.00 of tip remaining.
                        val balanceRemaining = posViewModel.order.value?.getAmountsInfo()
                            ?.getRemainingBalanceAfterReservedPayment() ?: Currency(0.0)
                        val balanceRemainingAmount = max(0.0, balanceRemaining.amount - amountToCharge.amount)
                        val balanceRemainingCurrency = Currency(balanceRemainingAmount)
                        val unpaidTip = posViewModel.order.value?.let { it.getUnpaidTip() } ?: Currency(0.0)
                        val remainingTip = max(0.0, unpaidTip.amount - tip.amount)
                        val remainingTipCurrency = Currency(remainingTip)
                        binding.paymentInformationView.amountToChargeAmount.setText(amountToCharge.toString())
                        binding.paymentInformationView.balanceRemainingAmount.setText(balanceRemainingCurrency.toString())
                        (binding.paymentInformationView.remainingTipLabel as TextView).text = "Remaining Tip ${remainingTipCurrency}"
                        updatePaymentButtonText(currencyAmount, amountToCharge, balanceRemaining)
                        isUpdatingPaymentAmount = false
                    }
                }
            })
        val paymentAmountInput = binding.paymentInformationView.amountEditText as FontTextInputEditText
        paymentAmountInput.addTextChangedListener(paymentInfoAmountTextWatcher)
        // The watcher is already attached, so this text runs it once. At that point
        // enteredTipAmount has already been set, which makes the first charge the amount plus the
        // seeded tip.
        paymentAmountInput.setText(
            if (viewModel.paymentAmount.value == null) Currency(0.0).toString()
            else viewModel.paymentAmount.value.toString()
        )

        // Mirrors the amount watcher with the roles swapped. The tip is stored in both the field
        // and the view model before the guarded recompute, so hasTipChanged and the observers see
        // the new tip even when the recompute is skipped.
        paymentInfoTipTextWatcher =
            CurrencyTextWatcher(binding.paymentInformationView.tipEditText as FontTextInputEditText, object : CurrencyTextWatcher.CurrencyTextWatcherCallback {
                override fun onCurrencyFormatted(currencyAmount: Currency) {
                    // Handle tip changes - same logic as payment amount
                    enteredTipAmount = currencyAmount
                    viewModel.enteredTipAmount.setValue(currencyAmount)
                    
                    // Update amount to charge when tip changes (but not if payment amount is being updated)
                    if (!isUpdatingPaymentAmount) {
                        isUpdatingTipAmount = true
                        val paymentAmount = viewModel.paymentAmount.value ?: Currency(0.0)
                        val tip = currencyAmount // Current tip amount from input field
                        val amountToCharge = Currency(paymentAmount.amount + tip.amount)
                        val balanceRemaining = posViewModel.order.value?.getAmountsInfo()
                            ?.getRemainingBalanceAfterReservedPayment() ?: Currency(0.0)
                        val balanceRemainingAmount = max(0.0, balanceRemaining.amount - amountToCharge.amount)
                        val balanceRemainingCurrency = Currency(balanceRemainingAmount)
                        val unpaidTip = posViewModel.order.value?.let { it.getUnpaidTip() } ?: Currency(0.0)
                        val remainingTip = max(0.0, unpaidTip.amount - currencyAmount.amount)
                        val remainingTipCurrency = Currency(remainingTip)
                        binding.paymentInformationView.amountToChargeAmount.setText(amountToCharge.toString())
                        binding.paymentInformationView.balanceRemainingAmount.setText(balanceRemainingCurrency.toString())
                        (binding.paymentInformationView.remainingTipLabel as TextView).text = "Remaining Tip ${remainingTipCurrency}"
                        // Both buttons are activated only when the charge is above zero and a
                        // check number has been typed. For example, a 0.00 amount with a 0.00 tip
                        // stays inactive even with a check number.
                        val isCheckNumberValid = !viewModel.checkNumber.value.isNullOrEmpty()
                        binding.apply {
                            applyPaymentButton.isActivated =
                                amountToCharge.amount > 0 && isCheckNumberValid
                            (addPaymentLayout.addPaymentButton as FontButtonView).isActivated =
                                amountToCharge.amount > 0 && isCheckNumberValid
                        }
                        updatePaymentButtonText(paymentAmount, amountToCharge, balanceRemaining)
                        isUpdatingTipAmount = false
                    }
                }
            })
        val tipAmountInput = binding.paymentInformationView.tipEditText as FontTextInputEditText
        tipAmountInput.addTextChangedListener(paymentInfoTipTextWatcher)
        // enteredTipAmount is set before this method runs, so the tip field shows the order's
        // unpaid tip again and the watcher re-posts it.
        tipAmountInput.setText(enteredTipAmount?.toString() ?: Currency(0.0).toString())
    }
    
    /**
     * Does nothing without an order or outside the tip-field layout. Each observer reads the other
     * inputs when it fires rather than caching them, so whichever of amount, tip or check number
     * changes last decides activation and the button text.
     */
    private fun setupPaymentInfoObservers() {
        val order = posViewModel.order.value ?: return
        val shouldShowTipFields = order.shouldShowTipFields()
        if (!shouldShowTipFields) return
        
        viewModel.paymentAmount.observe(viewLifecycleOwner) { paymentAmount ->
            paymentAmount?.let { amount ->
                val enteredTip = enteredTipAmount ?: Currency(0.0)
                val amountToCharge = Currency(amount.amount + enteredTip.amount)
                val balanceRemaining = posViewModel.order.value?.getAmountsInfo()
                    ?.getRemainingBalanceAfterReservedPayment() ?: Currency(0.0)
                // Remaining balance after this charge; not shown here
                Currency(max(0.0, balanceRemaining.amount - amountToCharge.amount))
                val isCheckNumberValid = !viewModel.checkNumber.value.isNullOrEmpty()
                binding.apply {
                    applyPaymentButton.isActivated = amountToCharge.amount > 0 && isCheckNumberValid
                    (addPaymentLayout.addPaymentButton as FontButtonView).isActivated = amountToCharge.amount > 0 && isCheckNumberValid
                }
                updatePaymentButtonText(amount, amountToCharge, balanceRemaining)
            }
        }
        
        // Recomputes from the stored payment amount, treated as zero when unset, plus the new tip.
        // This covers tip values posted by the tip watcher and during setup.
        viewModel.enteredTipAmount.observe(viewLifecycleOwner) { tipAmount ->
            tipAmount?.let { tip ->
                val paymentAmount = viewModel.paymentAmount.value ?: Currency(0.0)
                val amountToCharge = Currency(paymentAmount.amount + tip.amount)
                val balanceRemaining = posViewModel.order.value?.getAmountsInfo()
                    ?.getRemainingBalanceAfterReservedPayment() ?: Currency(0.0)
                val isCheckNumberValid = !viewModel.checkNumber.value.isNullOrEmpty()
                binding.apply {
                    applyPaymentButton.isActivated = amountToCharge.amount > 0 && isCheckNumberValid
                    (addPaymentLayout.addPaymentButton as FontButtonView).isActivated = amountToCharge.amount > 0 && isCheckNumberValid
                }
                updatePaymentButtonText(paymentAmount, amountToCharge, balanceRemaining)
            }
        }
        
        // Keeps activation current when only the check number changes, because the amount and tip
        // observers do not fire in that case.
        viewModel.checkNumber.observe(viewLifecycleOwner) { checkNumber ->
            if (shouldShowTipFields) {
                val paymentAmount = viewModel.paymentAmount.value ?: Currency(0.0)
                val enteredTip = enteredTipAmount ?: Currency(0.0)
                val amountToCharge = Currency(paymentAmount.amount + enteredTip.amount)
                val isCheckNumberValid = !checkNumber.isNullOrEmpty()
                binding.apply {
                    applyPaymentButton.isActivated = amountToCharge.amount > 0 && isCheckNumberValid
                    (addPaymentLayout.addPaymentButton as FontButtonView).isActivated = amountToCharge.amount > 0 && isCheckNumberValid
                }
            }
        }
    }
    
    /**
     * Returns silently without an order. In both layouts, apply payment versus complete order is
     * decided by comparing amountToCharge with balanceRemaining. The tip-field layout labels the
     * charge, while the single-field layout labels the payment amount alone. For example, with a
     * 60.00 balance, a 40.00 amount and a 5.00 tip, the tip-field label is apply with 45.00.
     */
    private fun updatePaymentButtonText(paymentAmount: Currency, amountToCharge: Currency, balanceRemaining: Currency) {
        val order = posViewModel.order.value ?: return
        val shouldShowTipFields = order.shouldShowTipFields()
        val buttonText = if (shouldShowTipFields) {
            if (viewModel.isEnableEditOrderFeature) {
                getString(R.string.add_payment_button_text, amountToCharge.toString())
            } else {
                if (amountToCharge.amount < balanceRemaining.amount) {
                    getString(R.string.apply_payment_button_text, amountToCharge.toString())
                } else {
                    getString(R.string.complete_order)
                }
            }
        } else {
            if (viewModel.isEnableEditOrderFeature) {
                getString(R.string.add_payment_button_text, paymentAmount.toString())
            } else {
                if (amountToCharge.amount < balanceRemaining.amount) {
                    getString(R.string.apply_payment_button_text, paymentAmount.toString())
                } else {
                    getString(R.string.complete_order)
                }
            }
        }
        binding.applyPaymentButton.text = buttonText
        (binding.addPaymentLayout.addPaymentButton as FontButtonView).text = buttonText
        // The placeholder shows the same amount the button label uses for the current layout.
        val amountText = getString(R.string.payment_amount_place_holder, (if (shouldShowTipFields) amountToCharge else paymentAmount).toString())
        (binding.addPaymentLayout.placeholder as TextView).text = amountText
    }
    
    /**
     * The tip sent is the order's calculateFinalTip of the entered tip, with an unset tip counting
     * as zero. Both buttons are disabled through isEnabled, which is separate from the isActivated
     * gate used by the click handlers, to block repeated taps. The call runs in the fragment's
     * lifecycleScope, which can outlive the view, so the error path reaches the buttons through
     * _binding instead of binding. When the call returns normally, this method leaves the buttons
     * disabled.
     */
    private fun updateTipAndProceedWithPayment() {
        val order = posViewModel.order.value ?: return
        val selectedTip = enteredTipAmount ?: Currency(0.0)
        val finalTip = order.calculateFinalTip(selectedTip)
        
        LogInstrumentation.d("PaymentFlow", "updateTipAndProceedWithPayment - updating tip")
        LogInstrumentation.d("PaymentFlow", "  selectedTip (entering): ${selectedTip.amount}")
        LogInstrumentation.d("PaymentFlow", "  finalTip (addedTip + selectedTip): $finalTip")
        
        // Disable buttons during update
        binding.applyPaymentButton.isEnabled = false
        (binding.addPaymentLayout.addPaymentButton as FontButtonView).isEnabled = false
        
        lifecycleScope.launch {
            try {
                LogInstrumentation.d("PaymentFlow", "Calling updateTipAndProceedWithPayment with orderId=${order.getId()} and tipAmount=$finalTip")
                viewModel.updateTipAndProceedWithPayment(order.getId(), finalTip)
            } catch (e: Exception) {
                LogInstrumentation.e("PaymentFlow", "Error updating tip: ${e.message}", e)
                // Re-enable buttons on error
                _binding?.let { b ->
                    b.applyPaymentButton.isEnabled = true
                    (b.addPaymentLayout.addPaymentButton as FontButtonView).isEnabled = true
                }
            }
        }
    }

    /**
     * TAG labels log lines and keys the progress dialog, so every show and hide in this class must
     * use the same value to pair up.
     */
    companion object {
        const val TAG = "CheckPaymentFragment"
    }

}
