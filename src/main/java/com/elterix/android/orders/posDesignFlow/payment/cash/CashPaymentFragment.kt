/*
 * Runs the cash payment screen for the order held in the nav-graph-scoped POSViewModel and picks
 * one of three layouts. When the order's shouldShowTipFields is true, a payment-information view
 * with editable amount and tip is shown. When the location's posVersion id is 1 and tip fields are
 * not shown, a separate tip field and a total-due row appear. In every other case only the cash
 * field is used. Typed values pass through CurrencyTextWatchers into the CashPaymentViewModel's
 * paymentAmount and enteredTipAmount, and observers on those values recompute totals, change,
 * button activation and labels. A button press either applies the payment or first updates the
 * tip, and paymentProgress then drives the progress dialog, navigation and errors.
 */
package com.elterix.android.orders.posDesignFlow.payment.cash

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.isOrderStateError
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.FeatureSettings
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.getUnpaidTip
import com.elterix.android.orders.CurrencyTextWatcher
import com.elterix.android.orders.ProgressDialogFragment
import com.elterix.android.orders.posDesignFlow.POSViewModel
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.payment.ZERO
import com.elterix.android.orders.posDesignFlow.payment.calculateFinalTip
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import com.elterix.android.orders.posDesignFlow.payment.setOrderStateHandler
import com.elterix.android.orders.posDesignFlow.payment.shouldShowTipFields
import com.elterix.android.orders.posDesignFlow.payment.shouldUpdateTip
import com.elterix.android.views.FontTextInputEditText
import com.elterix.bookerandroid.R
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import databinding.CashPaymentFragmentBinding
import org.koin.android.ext.android.getKoinScope
import kotlin.math.max

/**
 * Every view access goes through getBinding, so any work here must happen between onCreateView and
 * onDestroyView.
 */
class CashPaymentFragment : Fragment() {

    /**
     * Shared across the orders_navigation graph, so the order loaded by earlier screens is read
     * here rather than fetched again; onViewCreated expects order.value to be non-null.
     */
    private val posViewModel by navGraphViewModels<POSViewModel>(R.id.orders_navigation)

    companion object {
        // Used as the log tag in onCreateView; the progress dialog calls below pass the same text
        // as a literal, so showDialog and hide refer to one dialog.
        const val TAG = "CashPaymentFragment"
    }

    /**
     * Set in onCreateView and cleared in onDestroyView so the fragment does not hold the view
     * hierarchy after the view is gone.
     */
    private var _binding: CashPaymentFragmentBinding? = null
    /**
     * Throws NullPointerException if called before onCreateView or after onDestroyView, for
     * example from a callback that outlives the view.
     */
    private fun getBinding() = _binding!!
    /**
     * The watchers are kept in fields only so onDestroyView can detach each one from the edit text
     * it was added to.
     */
    private var cashPaymentTextWatcher: CurrencyTextWatcher? = null
    private var tipPaymentTextWatcher: CurrencyTextWatcher? = null

    // Text watchers for payment information view
    private var paymentInfoAmountTextWatcher: CurrencyTextWatcher? = null
    /**
     * Stays null unless tip fields are shown, because only setupPaymentInformationView creates it
     * and its amount counterpart.
     */
    private var paymentInfoTipTextWatcher: CurrencyTextWatcher? = null

    // Flags to prevent circular updates
    private var isUpdatingPaymentAmount = false
    /**
     * Each flag is true only while one watcher's recalculation block runs, and the other watcher
     * skips its own recalculation in that span; both are reset at the end of the block.
     */
    private var isUpdatingTipAmount = false

    /**
     * Scoped to this fragment through ViewModelProvider(this), so it survives configuration
     * changes but not leaving the screen; the factory takes BookerRepository from the Koin scope,
     * and the unchecked cast holds because only CashPaymentViewModel is ever requested.
     */
    private val viewModel: CashPaymentViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                return CashPaymentViewModel(getKoinScope().get<BookerRepository>()) as T
            }
        }).get(CashPaymentViewModel::class.java)
    }

    /**
     * Applies the payment, updating the tip first when it has changed.
     */
    private fun handlePaymentButtonClick() {
        // Both the apply button and the bottom add-payment button route here once they are
        // activated.
        if (hasTipChanged()) {
            updateTipAndProceedWithPayment()
        } else {
            // With an unchanged tip the payment is sent as is, and no tip update call is made
            // first.
            viewModel.applyPayment()
        }
    }

    /**
     * Checks whether the order's tip needs updating for the entered tip amount.
     */
    private fun hasTipChanged(): Boolean {
        // With no order loaded this returns false, so the click falls back to the plain
        // applyPayment path.
        val order = posViewModel.order.value ?: return false
        // A tip that was never entered counts as zero before it is compared with the order's tip
        // by shouldUpdateTip.
        val selectedTip = viewModel.enteredTipAmount.value ?: Currency(0.0)
        val needsTipUpdate = order.shouldUpdateTip(selectedTip)
        
        LogInstrumentation.d("CashPaymentDebug", "hasTipChanged - shouldShowTipFields: ${order.shouldShowTipFields()}, selectedTip: $selectedTip, needsUpdate: $needsTipUpdate")
        
        return needsTipUpdate
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        LogInstrumentation.d("PaymentFlow", "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550")
        LogInstrumentation.d("PaymentFlow", "CashPaymentFragment -> onAttach() - Fragment is attaching to activity")
        LogInstrumentation.d("PaymentDebug", "CashPaymentFragment - onAttach() - Cash payment page opened")
        LogInstrumentation.d("PaymentFlow", "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550")
        
        // Back handling is installed at attach time, so it already applies before the view exists.
        setDefaultBackNavigation()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        LogInstrumentation.d("PaymentFlow", "CashPaymentFragment -> onCreateView() - Creating view hierarchy")
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = CashPaymentFragmentBinding.inflate(inflater, container, false)
        LogInstrumentation.e(TAG, "CashPaymentFragment onCreateView")
        return getBinding().root
    }

    override fun onDestroyView() {
        // Watchers must be removed before _binding is cleared, because getBinding throws once it
        // is null.
        super.onDestroyView()
        cashPaymentTextWatcher?.let {
            getBinding().cashPaymentEditText.removeTextChangedListener(it)
        }
        tipPaymentTextWatcher?.let {
            getBinding().cashPaymentTipEditText.removeTextChangedListener(it)
        }
        paymentInfoAmountTextWatcher?.let {
            (getBinding().paymentInformationView.amountEditText as FontTextInputEditText).removeTextChangedListener(it)
        }
        paymentInfoTipTextWatcher?.let {
            (getBinding().paymentInformationView.tipEditText as FontTextInputEditText).removeTextChangedListener(it)
        }
        _binding = null
    }

    override fun onStart() {
        super.onStart()

    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogInstrumentation.d("PaymentFlow", "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550")
        LogInstrumentation.d("PaymentFlow", "CashPaymentFragment -> onViewCreated()")
        LogInstrumentation.d("PaymentFlow", "Fragment Tag: CashPaymentFragment")
        // The order-state handler is registered before the order is read, so later changes to the
        // order state on posViewModel are handled while this screen is open.
        setOrderStateHandler(posViewModel)
        
        // Precondition: the order must already be loaded before this screen opens; otherwise this
        // throws NullPointerException.
        val order = posViewModel.order.value!!
        // remainingBalanceAfterReservedPayment is the figure this screen treats as the balance due
        // throughout, both in the labels and in the change calculation.
        getBinding().paymentBalanceDueAmount.text = order.amountsInfo.remainingBalanceAfterReservedPayment.toString()
        
        val shouldShowTipFields = order.shouldShowTipFields()
        
        // Detailed logging
        LogInstrumentation.d("PaymentFlow", "Order ID: ${order.id}")
        LogInstrumentation.d("PaymentFlow", "Balance Due: ${order.amountsInfo.remainingBalanceAfterReservedPayment}")
        LogInstrumentation.d("PaymentFlow", "Unpaid Tip: ${order.getUnpaidTip()}")
        LogInstrumentation.d("PaymentFlow", "shouldShowTipFields: $shouldShowTipFields")
        LogInstrumentation.d("PaymentFlow", "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550")
        
        // The tip layout hides the balance, total-due, payment-due, separate tip and change rows,
        // so the payment-information view is the only place that shows these totals.
        if (shouldShowTipFields) {
            // Show payment information view when tip fields are needed
            getBinding().paymentInformationView.root.visibility = View.VISIBLE
            getBinding().paymentBalanceDueLayout.visibility = View.GONE
            getBinding().totalCashDueLayout.visibility = View.GONE

            getBinding().paymentPaymentDueLayout.visibility = View.GONE
            getBinding().paymentTipTextInputLayout.visibility = View.GONE
            getBinding().changeGroup.visibility = View.GONE

            // This also seeds paymentAmount and enteredTipAmount, so the cash field set up below
            // starts with the seeded amount instead of zero.
            setupPaymentInformationView(order)
        } else {
            //hide tips

            getBinding().paymentInformationView.root.visibility = View.GONE
        }

        // Typing clears any earlier error on the cash field and pushes the parsed value into
        // paymentAmount, which every branch below observes.
        cashPaymentTextWatcher = CurrencyTextWatcher(getBinding().cashPaymentEditText) {
            getBinding().cashPaymentLayout.error = null
            viewModel.paymentAmount.value = it
        }

        (getBinding().cashPaymentEditText).let { editText ->
            editText.addTextChangedListener(cashPaymentTextWatcher)
            // The listener is attached first, so the standard TextWatcher callbacks also fire for
            // this initial text; the field shows the seeded amount when one exists and zero
            // otherwise.
            editText.setText(viewModel.paymentAmount.value?.toString() ?: Currency(0.0).toString())
        }

        // Precondition: location feature settings must already be loaded, or this throws
        // NullPointerException.
        val locationFeatureSettings = FeatureSettings.getLocationFeatureSettings()!!
        // Only for a posVersion id of 1 without tip fields are the separate tip field and total-due
        // row shown, with their own activation and label rules. Otherwise the paymentAmount
        // observer further down handles activation and labels.
        if (locationFeatureSettings.posVersion.id == 1L && !shouldShowTipFields) {
            // The separate tip field and the total-due row appear only in this branch.
            getBinding().paymentTipTextInputLayout.visibility = View.VISIBLE

            getBinding().totalCashDueLayout.visibility = View.VISIBLE
            // Tip edits clear the cash field's error, because that error can be the cash-below-tip
            // message set on a button press.
            tipPaymentTextWatcher = CurrencyTextWatcher(getBinding().cashPaymentTipEditText) {
                getBinding().cashPaymentLayout.error = null
                viewModel.enteredTipAmount.value = it
            }

            (getBinding().cashPaymentTipEditText).let { editText ->
                editText.addTextChangedListener(tipPaymentTextWatcher)

                // The tip starts at zero on each view creation, and the entered tip is not
                // restored from the view model.
                editText.setText(Currency(0.0).toString())
                // When the order does not allow adding a tip, the field is disabled and the tip
                // stays at its initial zero.
                val canUserEditOrder = order.canAddTip()
                editText.isEnabled = canUserEditOrder
            }
            // Activation here needs cash above zero and at least the entered tip. For example, cash
            // 2.00 with tip 2.00 activates, while cash 1.00 with tip 2.00 does not.
            // enteredTipAmount must be non-null by the time paymentAmount changes.
            viewModel.paymentAmount.observe(viewLifecycleOwner) {
                // Both payment buttons carry the same activation state, so either can be used for
                // the click handling below.
                getBinding().applyPaymentButton.isActivated =
                    it.amount > 0.0 && it.amount >= viewModel.enteredTipAmount.value!!.amount
                getBinding().addPaymentLayout.addPaymentButton.isActivated =
                    it.amount > 0.0 && it.amount >= viewModel.enteredTipAmount.value!!.amount
            }
            // This second activation rule, re-checked on every total change, splits on the tip.
            // With a tip of 0 any cash above 0 activates the button. With a tip of 1.50, cash of
            // 1.50 or more is needed. Because the paymentAmount observer above also sets
            // activation, the last observer to run decides the state.
            viewModel.totalAmount.observe(viewLifecycleOwner) {
                getBinding().totalCashDueAmount.text = it.toString()
                getBinding().applyPaymentButton.isActivated =
                    (viewModel.enteredTipAmount.value!!.amount == 0.0 && viewModel.paymentAmount.value!!.amount > 0.0) ||
                        (viewModel.enteredTipAmount.value!!.amount > 0.0 &&
                            viewModel.paymentAmount.value!!.amount >= viewModel.enteredTipAmount.value!!.amount)
            }
            viewModel.totalAmount.observe(viewLifecycleOwner) {
                // Change is cash minus total and shown only when cash exceeds it: total 18.00 with
                // cash 20.00 shows 2.00 change. With the edit-order feature, the buttons always
                // read as add payment for the cash amount.
                if (viewModel.isEnableEditOrderFeature) {

                    if(viewModel.paymentAmount.value!=null  && viewModel.paymentAmount.value!!.amount > ZERO){
                        val balanceToPay =  posViewModel.order.value!!.amountsInfo.remainingBalanceAfterReservedPayment.amount
                        getBinding().changeGroup.visibility =
                            if (viewModel.paymentAmount.value!!.amount > it.amount) View.VISIBLE else View.GONE
                        getBinding().paymentBalanceChangeAmount.text =
                            Currency(viewModel.paymentAmount.value!!.amount - it.amount).toString()
                        getBinding().applyPaymentButton.text = getString(R.string.add_payment_button_text,viewModel.paymentAmount.value!!.toString())
                        getBinding().addPaymentLayout.addPaymentButton.text = getString(R.string.add_payment_button_text,viewModel.paymentAmount.value!!.toString())
                        getBinding().addPaymentLayout.placeholder.text = getString(R.string.payment_amount_place_holder,viewModel.paymentAmount.value!!.toString())

                    }else{

                        // With no positive cash entered, the change row is hidden, and the labels
                        // still show the current cash amount.
                        getBinding().changeGroup.visibility = View.GONE
                        getBinding().applyPaymentButton.text = getString(R.string.add_payment_button_text,viewModel.paymentAmount.value!!.toString())
                        getBinding().addPaymentLayout.addPaymentButton.text = getString(R.string.add_payment_button_text,viewModel.paymentAmount.value!!.toString())
                        getBinding().addPaymentLayout.placeholder.text = getString(R.string.payment_amount_place_holder,viewModel.paymentAmount.value!!.toString())

                    }

                }else{
                    if(viewModel.paymentAmount.value!=null  && viewModel.paymentAmount.value!!.amount > ZERO){
                        val balanceToPay =  posViewModel.order.value!!.amountsInfo.remainingBalanceAfterReservedPayment.amount
                        getBinding().changeGroup.visibility =
                            if (viewModel.paymentAmount.value!!.amount > it.amount) View.VISIBLE else View.GONE
                        getBinding().paymentBalanceChangeAmount.text =
                            Currency(viewModel.paymentAmount.value!!.amount - it.amount).toString()
                        // Without the edit-order feature, cash below the total reads as apply
                        // payment for that cash, and anything else reads as complete order: total
                        // 18.00 with cash 10.00 gives apply payment 10.00, and cash 18.00 gives
                        // complete order.
                        getBinding().applyPaymentButton.text = if (viewModel.paymentAmount.value!!.amount <it.amount) getString(R.string.apply_payment_button_text,viewModel.paymentAmount.value!!.toString()) else getString(R.string.complete_order)
                        getBinding().addPaymentLayout.addPaymentButton.text = if (viewModel.paymentAmount.value!!.amount < it.amount) getString(R.string.apply_payment_button_text,viewModel.paymentAmount.value!!.toString()) else getString(R.string.complete_order)
                        getBinding().addPaymentLayout.placeholder.text = getString(R.string.payment_amount_place_holder,viewModel.paymentAmount.value!!.toString())

                    }else{

                        getBinding().changeGroup.visibility = View.GONE
                        getBinding().applyPaymentButton.text = getString(R.string.apply_payment_button_text,viewModel.paymentAmount.value!!.toString())
                        getBinding().addPaymentLayout.addPaymentButton.text = getString(R.string.apply_payment_button_text,viewModel.paymentAmount.value!!.toString())
                        getBinding().addPaymentLayout.placeholder.text = getString(R.string.payment_amount_place_holder,viewModel.paymentAmount.value!!.toString())

                    }
                }
            }
        } else {
            // This branch covers every posVersion other than 1 and also the tip layout. Observers
            // tied to viewLifecycleOwner only receive values once the view is started, so they
            // first see the latest values set during onViewCreated. In the tip layout this
            // observer runs alongside the one from setupPaymentInfoObservers.
            viewModel.paymentAmount.observe(viewLifecycleOwner) {
                // Without a loaded order there is nothing to compare against, so the update is
                // skipped.
                val currentOrder = posViewModel.order.value ?: return@observe
                // The tip-field check is read from the current order on each change, not taken
                // from the value computed in onViewCreated.
                val showTipFields = currentOrder.shouldShowTipFields()
                // With tip fields shown, the entered tip is added to the payment amount
                val amountToCharge = if (showTipFields) {
                    val currentTip = viewModel.enteredTipAmount.value ?: Currency(0.0)
                    Currency(it.amount + currentTip.amount)
                } else {
                    it
                }
                // amountDouble is read as a nullable value and asserted non-null below, so a
                // missing balance throws here.
                val balanceDue = currentOrder.amountsInfo.remainingBalanceAfterReservedPayment.amountDouble
                // Activation only needs a positive amount to charge. In the tip layout that
                // includes a tip with no payment amount, for example payment 0 plus tip 4.00.
                getBinding().applyPaymentButton.isActivated = amountToCharge.amount > 0.0
                getBinding().addPaymentLayout.addPaymentButton.isActivated = amountToCharge.amount > 0.0
                // With a balance of 18.00, charging 20.00 shows 2.00 change. Charging 15.00 hides
                // the row; the text still receives the negative difference, but it stays hidden.
                getBinding().changeGroup.visibility =
                    if (amountToCharge.amount > balanceDue!!) View.VISIBLE else View.GONE
                getBinding().paymentBalanceChangeAmount.text = Currency(amountToCharge.amount - balanceDue).toString()
                getBinding().addPaymentLayout.placeholder.text =
                    getString(R.string.payment_amount_place_holder, amountToCharge.toString())
                // In the tip layout the button text is left to updatePaymentButtonText, so the two
                // paths do not overwrite each other's label.
                if (!showTipFields) {
                    val buttonText = if (viewModel.isEnableEditOrderFeature) {
                        getString(R.string.add_payment_button_text, amountToCharge.toString())
                    } else if (amountToCharge.amount < balanceDue) {
                        getString(R.string.apply_payment_button_text, amountToCharge.toString())
                    } else {
                        getString(R.string.complete_order)
                    }
                    getBinding().applyPaymentButton.text = buttonText
                    getBinding().addPaymentLayout.addPaymentButton.text = buttonText
                }
            }
        }
        // isActivated is a visual state, not isEnabled, so an inactive button still receives
        // clicks and explains why the payment cannot go ahead. This relies on paymentAmount and
        // enteredTipAmount holding values.
        getBinding().applyPaymentButton.setOnClickListener {
            if (getBinding().applyPaymentButton.isActivated) {
                handlePaymentButtonClick()
            } else {
                if(viewModel.paymentAmount.value!!.amount > ZERO){
                    // Positive cash below the tip gets the tip-specific error, for example cash
                    // 1.00 with tip 2.00. It returns early so the generic message does not
                    // overwrite it.
                    if(viewModel.paymentAmount.value!!.amount < viewModel.enteredTipAmount.value!!.amount){
                        getBinding().cashPaymentLayout.error =
                            getString(R.string.cash_amount_less_than_tip_error)
                        return@setOnClickListener
                    }}

                // Zero cash, or positive cash that is not below the tip, ends with the generic
                // cash amount error.
                getBinding().cashPaymentLayout.error = getString(R.string.cash_amount_error)
            }
        }


        // Same rule as the apply button, but it checks the clicked view's own activation, which
        // the observers keep equal to the apply button's.
        getBinding().addPaymentLayout.addPaymentButton.setOnClickListener {
            if (it.isActivated) {
                handlePaymentButtonClick()
            } else {
                if(viewModel.paymentAmount.value!!.amount > ZERO){
                    if(viewModel.paymentAmount.value!!.amount < viewModel.enteredTipAmount.value!!.amount){
                        getBinding().cashPaymentLayout.error =
                            getString(R.string.cash_amount_less_than_tip_error)
                        return@setOnClickListener
                    }}

                getBinding().cashPaymentLayout.error = getString(R.string.cash_amount_error)
            }
        }


        // Two passes over the same status: the first re-enables the buttons that
        // updateTipAndProceedWithPayment disabled, and the second handles the dialog, navigation
        // and errors. That observer only ever re-enables them here, on LOADED or FAILED.
        viewModel.paymentProgress.observe(viewLifecycleOwner) { orderResource ->
            when (orderResource.status) {
                NetworkState.LOADING -> {
                }

                NetworkState.LOADED, NetworkState.FAILED -> {
                    getBinding().applyPaymentButton.isEnabled = true
                    getBinding().addPaymentLayout.addPaymentButton.isEnabled = true
                }

                else -> Unit
            }
            when (orderResource.status) {
                // The dialog is shown on the activity's fragment manager, so it is not tied to
                // this fragment's view.
                NetworkState.LOADING -> ProgressDialogFragment.showDialog(
                    requireActivity().supportFragmentManager,
                    "CashPaymentFragment"
                )

                NetworkState.LOADED -> {
                    // On success the returned data is cast to Order, so this branch assumes the
                    // view model always posts an Order on LOADED.
                    val order = orderResource.data as Order

                    // Status ID 2 leads to the closed order screen
                    if (order.status.id.toInt() == 2) {
                        findNavController()
                            .navigate(CashPaymentFragmentDirections.actionCashPaymentToClosedOrderFragment())
                    } else {
                        // Any other status returns to the previous screen, where the order can
                        // take further payments.
                        findNavController().navigateUp()
                    }
                    // The dialog is hidden after navigation is started, using the same tag it was
                    // shown with.
                    ProgressDialogFragment.hide("CashPaymentFragment")
                }

                NetworkState.FAILED -> {
                    ProgressDialogFragment.hide("CashPaymentFragment")
                    val error = orderResource.error
                    // Order-state failures are passed to the shared POSViewModel, and every other
                    // failure shows a toast with the server message or a generic fallback.
                    if (isOrderStateError(error?.cause)) {
                        posViewModel.handleOrderStateError()
                    } else {
                        Utils.showErrorToastMessage(requireActivity(), orderResource.message ?: getString(R.string.something_went_wrong))
                    }
                }

                else -> Unit
            }
        }
    }

    /**
     * Sets up the payment information view with payment details
     * @param order The current order to display payment information for
     */
    private fun setupPaymentInformationView(order: Order) {
        // Any exception is logged and swallowed, so setup can stop partway and leave some fields
        // filled and the watchers or observers unset.
        try {
            LogInstrumentation.d("PaymentFlow", "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550")
            LogInstrumentation.d("PaymentFlow", "setupPaymentInformationView() - Initializing payment info view")
            val amountsInfo = order.amountsInfo

            // Set balance due (remaining balance after deducting reserved payment amount)
            val balanceDue = amountsInfo.remainingBalanceAfterReservedPayment
            // These texts are set before the watchers are attached, so they do not go through the
            // watchers.
            getBinding().paymentInformationView.balanceDueAmount.text = balanceDue.toString()

            // Set initial tip amount from unpaid tip
            val unpaidTip = order.getUnpaidTip()
            (getBinding().paymentInformationView.tipEditText as FontTextInputEditText)
                .setText(unpaidTip.toString())

            // Set initial payment amount (balance due - unpaid tip)
            val paymentAmount = Currency(max(0.0, balanceDue.amount - unpaidTip.amount))
            (getBinding().paymentInformationView.amountEditText as FontTextInputEditText)
                .setText(paymentAmount.toString())

            // Calculate amount to charge (payment + tip)
            val amountToCharge = Currency(paymentAmount.amount + unpaidTip.amount)
            getBinding().paymentInformationView.amountToChargeAmount.text = amountToCharge.toString()

            // Calculate balance remaining (balance due - amount to charge)
            val balanceRemaining = Currency(max(0.0, balanceDue.amount - amountToCharge.amount))
            getBinding().paymentInformationView.balanceRemainingAmount.text = balanceRemaining.toString()

            // Calculate remaining tip (coming tip - selected tip)
            val comingTip = order.getUnpaidTip()
            val remainingTip = Currency(max(0.0, comingTip.amount - unpaidTip.amount))
            getBinding().paymentInformationView.remainingTipLabel.text = "Remaining Tip ${remainingTip.toString()}"

            // Initialize view model with initial values
            viewModel.enteredTipAmount.value = unpaidTip
            viewModel.paymentAmount.value = paymentAmount

            // Setup text watchers for editable fields
            setupPaymentInfoTextWatchers()

            // Setup observers for payment amount and tip changes
            setupPaymentInfoObservers()

            // Update payment button text with initial amount
            updatePaymentButtonText(paymentAmount, amountToCharge, balanceDue)

            // Log summary
            LogInstrumentation.d("PaymentFlow", "Payment Amount Input Field: $paymentAmount")
            LogInstrumentation.d("PaymentFlow", "Tip Amount Input Field: $unpaidTip")
            LogInstrumentation.d("PaymentFlow", "Amount to Charge (calculated): $amountToCharge")
            LogInstrumentation.d("PaymentFlow", "Balance Remaining (calculated): $balanceRemaining")
            LogInstrumentation.d("PaymentFlow", "Remaining Tip (calculated): $remainingTip")
            LogInstrumentation.d("PaymentFlow", "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550")
            LogInstrumentation.d("CashPaymentDebug", "Payment information view setup completed")
            LogInstrumentation.d("CashPaymentDebug", "Balance Due: $balanceDue")
            LogInstrumentation.d("CashPaymentDebug", "Tip Amount: $unpaidTip")
            LogInstrumentation.d("CashPaymentDebug", "Initial Payment Amount: $paymentAmount")
            LogInstrumentation.d("CashPaymentDebug", "Initial Amount to Charge: $amountToCharge")

        } catch (e: Exception) {
            LogInstrumentation.e("CashPaymentDebug", "Error setting up payment information view: ${e.message}", e)
            LogInstrumentation.e("PaymentFlow", "ERROR in setupPaymentInformationView: ${e.message}", e)
        }
    }

    /**
     * Sets up text watchers for payment information review fields
     */
    private fun setupPaymentInfoTextWatchers() {
        // Amount text watcher
        paymentInfoAmountTextWatcher = CurrencyTextWatcher(getBinding().paymentInformationView.amountEditText as FontTextInputEditText) { updatedAmount ->
            getBinding().cashPaymentLayout.error = null
            // The value is stored before the recalculation, so the observer from
            // setupPaymentInfoObservers and the hasTipChanged check read the new amount.
            viewModel.paymentAmount.value = updatedAmount

            // Update the payment info view directly
            if (!isUpdatingTipAmount) { // Prevent circular update
                // Marks the amount recalculation as running so the tip watcher skips its own
                // recalculation in that span.
                isUpdatingPaymentAmount = true

                val currentTip = viewModel.enteredTipAmount.value ?: Currency(0.0)
                val updatedTotalAmountToCharge = Currency(updatedAmount.amount + currentTip.amount)
                val updatedBalance = posViewModel.order.value?.amountsInfo?.remainingBalanceAfterReservedPayment ?: Currency(0.0)
                // Example: balance 50.00, amount 30.00 and tip 5.00 give a charge of 35.00 and
                // 15.00 remaining, and max keeps an overpayment from showing a negative remainder.
                val updatedBalanceRemaining = Currency(max(0.0, updatedBalance.amount - updatedTotalAmountToCharge.amount))

                // Update remaining tip label
                val comingTip = posViewModel.order.value?.getUnpaidTip() ?: Currency(0.0)
                // Remaining tip is the order's unpaid tip minus the entered tip, floored at zero:
                // unpaid 5.00 with 2.00 entered leaves 3.00.
                val remainingTip = Currency(max(0.0, comingTip.amount - currentTip.amount))

                getBinding().paymentInformationView.amountToChargeAmount.text = updatedTotalAmountToCharge.toString()
                getBinding().paymentInformationView.balanceRemainingAmount.text = updatedBalanceRemaining.toString()
                getBinding().paymentInformationView.remainingTipLabel.text = "Remaining Tip ${remainingTip.toString()}"

                // Update payment button text
                updatePaymentButtonText(updatedAmount, updatedTotalAmountToCharge, updatedBalance)

                LogInstrumentation.d("CashPaymentDebug", "Payment amount changed: $updatedAmount")
                LogInstrumentation.d("CashPaymentDebug", "Tip amount unchanged: $currentTip")
                LogInstrumentation.d("CashPaymentDebug", "Amount to charge: $updatedTotalAmountToCharge")
                LogInstrumentation.d("CashPaymentDebug", "Balance remaining: $updatedBalanceRemaining")
                LogInstrumentation.d("CashPaymentDebug", "Remaining tip: $remainingTip")

                isUpdatingPaymentAmount = false
            }
        }
        (getBinding().paymentInformationView.amountEditText as FontTextInputEditText)
            .addTextChangedListener(paymentInfoAmountTextWatcher)
        (getBinding().paymentInformationView.amountEditText as FontTextInputEditText)
            .setText(viewModel.paymentAmount.value?.toString() ?: Currency(0.0).toString())

        // Tip text watcher
        paymentInfoTipTextWatcher = CurrencyTextWatcher(getBinding().paymentInformationView.tipEditText as FontTextInputEditText) { updatedTip ->
            getBinding().cashPaymentLayout.error = null
            // Every tip edit is stored in the view model, whether or not the recalculation below
            // runs.
            viewModel.enteredTipAmount.value = updatedTip

            // Update the payment info view directly
            if (!isUpdatingPaymentAmount) { // Prevent circular update
                isUpdatingTipAmount = true

                val currentAmount = viewModel.paymentAmount.value ?: Currency(0.0)
                // Example: amount 45.00 and tip 8.00 charge 53.00. Against a balance of 50.00 the
                // remainder floors at 0.00, and the remaining tip max(0, 5.00 − 8.00) is also
                // 0.00.
                val updatedTotalAmountToCharge = Currency(currentAmount.amount + updatedTip.amount)
                val updatedBalance = posViewModel.order.value?.amountsInfo?.remainingBalanceAfterReservedPayment ?: Currency(0.0)
                val updatedBalanceRemaining = Currency(max(0.0, updatedBalance.amount - updatedTotalAmountToCharge.amount))

                // Update remaining tip label
                val comingTip = posViewModel.order.value?.getUnpaidTip() ?: Currency(0.0)
                val remainingTip = Currency(max(0.0, comingTip.amount - updatedTip.amount))

                getBinding().paymentInformationView.amountToChargeAmount.text = updatedTotalAmountToCharge.toString()
                getBinding().paymentInformationView.balanceRemainingAmount.text = updatedBalanceRemaining.toString()
                getBinding().paymentInformationView.remainingTipLabel.text = "Remaining Tip ${remainingTip.toString()}"

                // Update payment button text
                updatePaymentButtonText(currentAmount, updatedTotalAmountToCharge, updatedBalance)

                LogInstrumentation.d("CashPaymentDebug", "Tip amount changed: $updatedTip")
                LogInstrumentation.d("CashPaymentDebug", "Payment amount unchanged: $currentAmount")
                LogInstrumentation.d("CashPaymentDebug", "Amount to charge: $updatedTotalAmountToCharge")
                LogInstrumentation.d("CashPaymentDebug", "Balance remaining: $updatedBalanceRemaining")
                LogInstrumentation.d("CashPaymentDebug", "Remaining tip: $remainingTip")

                isUpdatingTipAmount = false
            }
        }

        (getBinding().paymentInformationView.tipEditText as FontTextInputEditText)
            .addTextChangedListener(paymentInfoTipTextWatcher)
        (getBinding().paymentInformationView.tipEditText as FontTextInputEditText)
            .setText(viewModel.enteredTipAmount.value?.toString() ?: Currency(0.0).toString())
    }

    /**
     * Sets up observers for payment amount and tip changes
     */
    private fun setupPaymentInfoObservers() {
        // Observe payment amount changes
        viewModel.paymentAmount.observe(viewLifecycleOwner) { paymentAmount ->
            if (paymentAmount != null) {
            // This repeats the labels the amount watcher sets and also drives activation, which
            // the watchers never touch, so it runs for view-model changes from any source.
            val currentTip = viewModel.enteredTipAmount.value ?: Currency(0.0)
            val totalAmountToCharge = Currency(paymentAmount.amount + currentTip.amount)
                getBinding().paymentInformationView.amountToChargeAmount.text = totalAmountToCharge.toString()

            val balanceDueAmount = posViewModel.order.value?.amountsInfo?.remainingBalanceAfterReservedPayment
                ?: Currency(0.0)
            val updatedBalance = Currency(max(0.0, balanceDueAmount.amount - totalAmountToCharge.amount))
            getBinding().paymentInformationView.balanceRemainingAmount.text = updatedBalance.toString()

            // Update remaining tip label
            val comingTip = posViewModel.order.value?.getUnpaidTip() ?: Currency(0.0)
            val remainingTip = Currency(max(0.0, comingTip.amount - currentTip.amount))
            getBinding().paymentInformationView.remainingTipLabel.text = "Remaining Tip ${remainingTip.toString()}"

            val shouldShowTipFields = posViewModel.order.value?.let { order ->
                order.shouldShowTipFields()
            } ?: false
            // When tip fields are shown, check total amount to charge instead of just payment amount
            val shouldActivateButton = if (shouldShowTipFields) {
                // In the tip layout, a tip alone can activate the buttons, for example payment 0
                // plus tip 3.00. Without tip fields, the payment amount itself must be positive.
                totalAmountToCharge.amount > 0
            } else {
                paymentAmount.amount > 0
            }
            getBinding().applyPaymentButton.isActivated = shouldActivateButton
            getBinding().addPaymentLayout.addPaymentButton.isActivated = shouldActivateButton

            // Update payment button text
            updatePaymentButtonText(paymentAmount, totalAmountToCharge, balanceDueAmount)

                LogInstrumentation.d("CashPaymentDebug", "Payment amount changed: $paymentAmount")
                LogInstrumentation.d("CashPaymentDebug", "Amount to charge: $totalAmountToCharge")
                LogInstrumentation.d("CashPaymentDebug", "Balance remaining: $updatedBalance")
            }
        }

        // Observe tip amount changes
        viewModel.enteredTipAmount.observe(viewLifecycleOwner) { tipAmount ->
            if (tipAmount != null) {
            // Mirrors the payment observer for tip changes, combining the latest payment amount
            // with the new tip.
            val currentAmount = viewModel.paymentAmount.value ?: Currency(0.0)
            val totalAmountToCharge = Currency(currentAmount.amount + tipAmount.amount)
                getBinding().paymentInformationView.amountToChargeAmount.text = totalAmountToCharge.toString()

            val balanceDueAmount = posViewModel.order.value?.amountsInfo?.remainingBalanceAfterReservedPayment
                ?: Currency(0.0)
            val updatedBalance = Currency(max(0.0, balanceDueAmount.amount - totalAmountToCharge.amount))
            getBinding().paymentInformationView.balanceRemainingAmount.text = updatedBalance.toString()

            // Update remaining tip label
            val comingTip = posViewModel.order.value?.getUnpaidTip() ?: Currency(0.0)
            val remainingTip = Currency(max(0.0, comingTip.amount - tipAmount.amount))
            getBinding().paymentInformationView.remainingTipLabel.text = "Remaining Tip ${remainingTip.toString()}"

            val shouldShowTipFields = posViewModel.order.value?.let { order ->
                order.shouldShowTipFields()
            } ?: false
            // When tip fields are shown, check total amount to charge instead of just payment amount
            val shouldActivateButton = if (shouldShowTipFields) {
                // Example: payment 0.00 and tip 4.00 give a charge of 4.00, so both buttons become
                // active.
                totalAmountToCharge.amount > 0
            } else {
                currentAmount.amount > 0
            }
            getBinding().applyPaymentButton.isActivated = shouldActivateButton
            getBinding().addPaymentLayout.addPaymentButton.isActivated = shouldActivateButton

            // Update payment button text
            updatePaymentButtonText(currentAmount, totalAmountToCharge, balanceDueAmount)

                LogInstrumentation.d("CashPaymentDebug", "Tip amount changed: $tipAmount")
                LogInstrumentation.d("CashPaymentDebug", "Amount to charge: $totalAmountToCharge")
                LogInstrumentation.d("CashPaymentDebug", "Balance remaining: $updatedBalance")
            }
        }
    }

    /**
     * Updates the payment button text based on amount comparison
     * @param paymentAmount The payment amount entered by user
     * @param amountToCharge The total amount to charge (payment + tip)
     * @param balanceDue The remaining balance due
     */
    private fun updatePaymentButtonText(paymentAmount: Currency, amountToCharge: Currency, balanceDue: Currency) {
        // Falls back to false when no order is loaded, so the label then shows the payment amount
        // alone.
        val shouldShowTipFields = posViewModel.order.value?.let { order ->
            order.shouldShowTipFields()
        } ?: false
        
        // When showing tip fields, use amountToCharge for button text
        // When not showing tip fields, use paymentAmount for button text
        val displayAmount = if (shouldShowTipFields) {
            // With tip fields, the amount shown is payment plus tip: payment 30.00 and tip 5.00
            // display 35.00.
            amountToCharge
        } else {
            paymentAmount
        }
        
        // The edit-order feature always uses the add-payment label, whatever the balance.
        val buttonText = if (viewModel.isEnableEditOrderFeature) {
            getString(R.string.add_payment_button_text, displayAmount.toString())
        } else {
            // Completion is judged on amountToCharge even when only the payment amount is
            // displayed. A charge of 35.00 against 50.00 reads as apply payment, and a charge of
            // 50.00 reads as complete order.
            if (amountToCharge.amount < balanceDue.amount) {
                getString(R.string.apply_payment_button_text, displayAmount.toString())
            } else {
                getString(R.string.complete_order)
            }
        }
        // Both buttons get the same text, so the top and bottom controls stay consistent.
        getBinding().applyPaymentButton.text = buttonText
        getBinding().addPaymentLayout.addPaymentButton.text = buttonText
        // Update Bottom Payment Amount value (placeholder in add payment layout) with the display amount
        getBinding().addPaymentLayout.placeholder.text =
            getString(R.string.payment_amount_place_holder, displayAmount.toString())

        LogInstrumentation.d("PaymentFlow", "updatePaymentButtonText() called")
        LogInstrumentation.d("PaymentFlow", "  shouldShowTipFields: $shouldShowTipFields")
        LogInstrumentation.d("PaymentFlow", "  displayAmount (used in bottom): $displayAmount")
        LogInstrumentation.d("PaymentFlow", "  paymentAmount (input field): $paymentAmount")
        LogInstrumentation.d("PaymentFlow", "  amountToCharge (calculated): $amountToCharge")
        LogInstrumentation.d("PaymentFlow", "  Bottom Payment Amount value: ${getBinding().addPaymentLayout.placeholder.text}")
        LogInstrumentation.d("PaymentFlow", "  Add button text: $buttonText")

        LogInstrumentation.d("CashPaymentDebug", "updatePaymentButtonText - shouldShowTipFields: $shouldShowTipFields")
        LogInstrumentation.d("CashPaymentDebug", "updatePaymentButtonText - displayAmount: $displayAmount")
        LogInstrumentation.d("CashPaymentDebug", "updatePaymentButtonText - amountToCharge: $amountToCharge")
        LogInstrumentation.d("CashPaymentDebug", "updatePaymentButtonText - paymentAmount: $paymentAmount")
    }

    /**
     * Updates the tip amount and proceeds with payment processing
     */
    private fun updateTipAndProceedWithPayment() {
        // With no order loaded this returns quietly, and the buttons stay enabled.
        val currentOrder = posViewModel.order.value ?: return
        val selectedTip = viewModel.enteredTipAmount.value ?: Currency(0.0)
        
        // Calculate final tip: addedTip + selectedTip
        val finalTip = currentOrder.calculateFinalTip(selectedTip)

        LogInstrumentation.d("CashPaymentDebug", "updateTipAndProceedWithPayment - updating tip")
        LogInstrumentation.d("CashPaymentDebug", "  selectedTip (entering): ${selectedTip.amount}")
        LogInstrumentation.d("CashPaymentDebug", "  finalTip (addedTip + selectedTip): $finalTip")

        // Disable payment button during update and payment processing
        getBinding().applyPaymentButton.isEnabled = false
        // Both buttons are disabled to block a second submit while the request runs.
        getBinding().addPaymentLayout.addPaymentButton.isEnabled = false

        // Call ViewModel method for tip update and payment processing
        viewModel.updateTipAndProceedWithPayment(currentOrder.id, finalTip)
    }
}
