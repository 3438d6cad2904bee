package com.elterix.android.orders.posDesignFlow.payment.creditAccount

import com.elterix.android.bookerobject.FeatureSettings
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.elterix.android.abtest.FeatureFlag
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
import com.elterix.android.orders.posDesignFlow.cart.CartAmountMath
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import com.elterix.android.orders.posDesignFlow.payment.setOrderStateHandler
import com.elterix.android.orders.posDesignFlow.payment.shouldShowTipFields
import com.elterix.bookerandroid.R
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import livedata.OrderLiveData
import resource.Resource
import databinding.StoreCreditPaymentBinding
import org.koin.android.ext.android.getKoinScope

@Instrumented
class StoreCreditPaymentFragment : Fragment() {
    private var _binding: StoreCreditPaymentBinding? = null
    /**
     * The binding exists only between onCreateView and onDestroyView. Reading it outside that
     * window throws, so every callback below must run only while the view is alive.
     */
    private val binding get() = _binding!!
    private var storeCreditPaymentTextWatcher: CurrencyTextWatcher? = null
    /**
     * This is set only in onViewCreated when tip fields are shown. Otherwise it stays null and
     * every cap reads it as zero.
     */
    private var originalUnpaidTip: Currency? = null // Track original unpaid tip amount
    /**
     * This view model is scoped to the orders navigation graph, so it is shared with the other
     * screens of that graph and outlives this fragment.
     */
    private val posViewModel: POSViewModel by navGraphViewModels(R.id.orders_navigation)
    /**
     * The factory builds the view model with the repository from the Koin scope. ViewModelProvider
     * reuses an existing instance for this owner, so it is built at most once per owner.
     */
    private val viewModel: StoreCreditPaymentViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(aClass: Class<T>): T =
                StoreCreditPaymentViewModel(getKoinScope().get<BookerRepository>()) as T
        })[StoreCreditPaymentViewModel::class.java]
    }

    /**
     * Sets the text color for payment amount fields when validation errors occur.
     *
     * This function updates both the label ([binding.paymentTenderedLabel]) and the input field
     * ([binding.storeCreditPaymentAmountEditText]) to red when there's a validation error, or back
     * to black when there's no error.
     *
     * @param hasError Boolean indicating whether there's a validation error (true) or not (false).
     *                 When true, sets text color to red to indicate the error to the user.
     *                 When false, sets text color to black for normal state.
     */
    private fun setPaymentAmountErrorState(hasError: Boolean) {
        // requireContext throws if the fragment is detached, so this must run only while attached.
        val errorColor = ContextCompat.getColor(requireContext(), R.color.red)
        val normalColor = ContextCompat.getColor(requireContext(), R.color.booker_text_black)

        if (hasError) {
            binding.paymentTenderedLabel.setTextColor(errorColor)
            binding.storeCreditPaymentAmountEditText.setTextColor(errorColor)
        } else {
            binding.paymentTenderedLabel.setTextColor(normalColor)
            binding.storeCreditPaymentAmountEditText.setTextColor(normalColor)
        }
    }

    /**
     * Sets up payment amount validation that considers both payment and tip amounts
     * when tips are shown for the order.
     *
     * The payment amount and the tip amount are both observed, and every change updates
     * the button activation state and the error state.
     */
    private fun setupPaymentAmountValidation() {
        // Without an order, or with tip fields hidden, no observers are registered, and the
        // isValid observer alone controls the button.
        val order = posViewModel.order.value ?: return
        val isTipsEnabled = order.shouldShowTipFields()

        if (!isTipsEnabled) return

        // Observe payment amount changes and revalidate
        viewModel.paymentAmount.observe(viewLifecycleOwner) { currency ->
            onPaymentAmountUpdated(this, isTipsEnabled, currency)
        }

        // Observe tip amount changes to trigger revalidation when tips are modified
        viewModel.tipAmount.observe(viewLifecycleOwner) { currency ->
            onTipAmountUpdated(this, isTipsEnabled, currency)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        LogInstrumentation.d(
            "PaymentDebug", "StoreCreditPaymentFragment - onAttach() - Store credit payment page opened"
        )
        setDefaultBackNavigation()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding =
            StoreCreditPaymentBinding.inflate(inflater, container, false)

        LogInstrumentation.e("StoreCreditPaymentFragment", "StoreCreditPaymentFragment onCreateView")
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops it from holding the destroyed view.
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
        setOrderStateHandler(posViewModel)
        val order = posViewModel.order.value
        // The charge-later flag must already be set. A null value throws here.
        val isChargeLater = posViewModel.isChargeLater().value!!

        // Update UI text for charge later functionality
        if (isChargeLater) {
            binding.paymentTypeHeader.text = getString(R.string.charge_later)
            binding.storeCreditGroup.visibility = View.GONE
            binding.paymentBalanceChangeLabel.text = getString(R.string.total_to_charge_later)
        }
        // Show the balance due
        binding.paymentBalanceDueAmount.text =
            order!!.amountsInfo.remainingBalanceAfterReservedPayment.toString()
        // Determine if tips are enabled and store original unpaid tip
        val isTipsEnabled = order.shouldShowTipFields()
        if (isTipsEnabled) {
            // Store the original unpaid tip amount from the order
            originalUnpaidTip = order.getUnpaidTip()

            LogInstrumentation.d(
                "StoreCreditPayment",
                "Original unpaid tip: ${originalUnpaidTip?.amount.toString()}"
            )
        }
        // Set up currency text watcher for amount input formatting
        storeCreditPaymentTextWatcher =
            CurrencyTextWatcher(binding.storeCreditPaymentAmountEditText) { amount ->
                onPaymentAmountEntered(this, amount)
            }

        viewModel.balanceRemaining.observe(viewLifecycleOwner) { amount ->
            updateAmountText(this, amount!!)
        }

        // React to the progress of the payment request
        viewModel.paymentProgress.observe(viewLifecycleOwner) { result ->
            onOrderLoadResult(this, result)
        }

        // Display available store credit
        binding.availableStoreCreditValue.text =
            Currency(viewModel.order.value!!.customer.creditAccount.availableAmount.amount).toString()

        // Set up the input field
        binding.storeCreditPaymentAmountEditText.apply {
            // The watcher is attached before setText, so the initial text also passes through
            // onPaymentAmountEntered and fills paymentAmount. After recreation, the stored amount
            // is written back into the field.
            addTextChangedListener(storeCreditPaymentTextWatcher)
            setText(
                if (viewModel.paymentAmount.value == null) {
                    // With no stored amount, the field starts from Currency(0.0).
                    Currency(0.0).toString()
                } else {
                    viewModel.paymentAmount.value.toString()
                }
            )
        }
        // Set up payment amount validation with tip consideration
        if (isTipsEnabled) {
            setupPaymentAmountValidation()
        }

        // With tips hidden, isValid drives the button's activation. With tips shown,
        // updateButtonStates drives it instead. The button text is set here in both cases.
        viewModel.isValid.observe(viewLifecycleOwner) { isValid ->
            onPaymentValidChanged(this, isTipsEnabled, isValid)
        }

        viewModel.chargeAmount.observe(viewLifecycleOwner) { amount ->
            onChargeAmountChanged(this, amount!!)
        }

        // With tips hidden, onPaymentAmountChanged returns immediately, so this observer matters
        // only when tips are shown.
        viewModel.paymentAmount.observe(viewLifecycleOwner) { currency ->
            onPaymentAmountChanged(this, currency!!)
        }

        binding.applyPaymentButton.setOnClickListener { button ->
            onApplyPaymentClick(this, button)
        }

    }

    /**
     * The callbacks take the fragment as handler and reach the binding through it. The observers
     * that call them are tied to viewLifecycleOwner and the click listener lives on the view, so
     * they never fire after the binding has been cleared.
     */
    companion object {
        // Tag
        const val TAG = "StoreCreditPaymentFragment"
        // Callbacks
        /**
         * Shows the remaining balance
         * @param amount The balance remaining after this payment
         */
        private fun updateAmountText(handler: StoreCreditPaymentFragment, amount: Currency) {
            handler.binding.paymentBalanceRemainingAmount.text = amount.toString()
        }

        /**
         * Shows the payment amount as the charge amount when tips are shown for the order
         * @param currency The new payment amount
         */
        private fun onPaymentAmountChanged(handler: StoreCreditPaymentFragment, currency: Currency) {
            val order = handler.posViewModel.order.value
            val isTipsEnabled = order?.shouldShowTipFields() ?: false
            val isChargeLater = handler.posViewModel.isChargeLater().value ?: false
            if (!isTipsEnabled) return
            // Update charge amount display
            handler.binding.paymentChargeAmount.text = currency.toString()
            // Only charge later requires a positive amount. A zero or negative amount deactivates
            // the button and marks the field red.
            if (isChargeLater) {
                if (currency.amount!! <= 0.0) {
                    handler.binding.applyPaymentButton.isActivated = false
                    handler.setPaymentAmountErrorState(true)
                } else if (currency.amount!! <= CartAmountMath.maxAllowed(
                        (handler.originalUnpaidTip ?: Currency(0.0)).amount,
                        "amount",
                        order?.amountsInfo?.remainingBalanceAfterReservedPayment?.amount ?: 0.0,
                    )
                ) {
                    handler.setPaymentAmountErrorState(false)
                }
            }
        }

        /**
         * Handles order loading state changes to navigate to appropriate screens
         * @param result The current state of the order loading operation
         */
        private fun onOrderLoadResult(handler: StoreCreditPaymentFragment, result: Resource<*>) {
            when (result.status) {
                NetworkState.LOADED -> {
                    val order = result.data!! as Order
                    // Any status id other than 2 returns to the previous screen. Id 2 goes to the
                    // closed order screen.
                    val isOrderOpen = order.status.getID().toInt() != 2
                    if (isOrderOpen) {
                        handler.findNavController().navigateUp()
                    } else {
                        handler.findNavController().navigate(
                            StoreCreditPaymentFragmentDirections.actionStoreCreditPaymentFragmentToClosedOrderFragment()
                        )
                    }
                    // The progress dialog is hidden after navigation in both outcomes.
                    ProgressDialogFragment.hide(TAG)
                }

                NetworkState.FAILED -> {
                    ProgressDialogFragment.hide(TAG)
                    // Order state errors are handed to posViewModel instead of showing a toast.
                    val isOrderStateError = isOrderStateError(result.error?.cause)
                    if (isOrderStateError) {
                        handler.posViewModel.handleOrderStateError()
                    } else {
                        Utils.showErrorToastMessage(
                            handler.requireActivity(),
                            result.message ?: handler.getString(R.string.something_went_wrong),
                        )
                    }
                }

                NetworkState.LOADING -> {
                    ProgressDialogFragment.showDialog(
                        handler.requireActivity().supportFragmentManager,
                        TAG,
                    )
                }

                else -> {
                    // No action needed for other states
                }
            }
        }

        /**
         * Handles validation state changes for the payment amount
         * @param isTipsEnabled Whether tips are shown for the order
         * @param isValid Whether the payment amount is currently valid
         */
        private fun onPaymentValidChanged(
            handler: StoreCreditPaymentFragment,
            isTipsEnabled: Boolean,
            isValid: Boolean?,
        ) {
            // Only set button state if tips are disabled (when tips are enabled, the payment and tip observers set it)
            if (!isTipsEnabled) {
                // A null validity result throws here.
                handler.binding.applyPaymentButton.isActivated = isValid!!
            }
            // While the range is valid and the edit-order flag is off, the text is "complete
            // order" when canComplete() is true and "apply payment" with the amount otherwise.
            // With the flag on, the text is always "add payment" with the amount. These branches
            // require paymentAmount to be set.
            handler.binding.applyPaymentButton.text = if (handler.viewModel.isPaymentRangeValid.value!!) {
                if (!FeatureFlag.POS_ENABLE_EDIT_ORDER_FEATURE.isFeatureEnabled()) {
                    if (handler.viewModel.canComplete()) {
                        handler.getString(R.string.complete_order)
                    } else {
                        handler.getString(
                            R.string.apply_payment_button_text,
                            handler.viewModel.paymentAmount.value!!.toString(),
                        )
                    }
                } else {
                    handler.getString(
                        R.string.add_payment_button_text,
                        handler.viewModel.paymentAmount.value!!.toString(),
                    )
                }
            } else {
                if (!FeatureFlag.POS_ENABLE_EDIT_ORDER_FEATURE.isFeatureEnabled()) {
                    handler.getString(R.string.complete_order)
                } else {
                    handler.getString(
                        R.string.add_payment_button_text,
                        handler.viewModel.paymentAmount.value!!.toString(),
                    )
                }
            }
        }

        /**
         * Handles an amount entered in the input field
         * Also removes any existing error states from the UI
         * @param amount The entered amount as a Currency object
         */
        private fun onPaymentAmountEntered(
            handler: StoreCreditPaymentFragment, amount: Currency
        ) {
            // Clear any existing errors
            handler.binding.storeCreditPaymentAmountLayout.error = null
            // The red state is cleared before paymentAmount is assigned. That way, any error the
            // paymentAmount observers set in response stays visible.
            handler.setPaymentAmountErrorState(false)
            // Update the paymentAmount with the entered amount
            handler.viewModel.paymentAmount.value = amount
        }

        /**
         * Handles updates to the charge amount and the charge later validation
         * @param currency The new charge amount as a Currency object
         */
        private fun onChargeAmountChanged(handler: StoreCreditPaymentFragment, currency: Currency) {
            val order = handler.posViewModel.order.value
            val isTipsEnabled = order?.shouldShowTipFields() ?: false
            val isChargeLater = handler.posViewModel.isChargeLater().value ?: false
            // With tips shown, the display follows paymentAmount rather than the passed
            // chargeAmount, matching onPaymentAmountChanged.
            val amountToDisplay = if (isTipsEnabled) {
                // When tips are enabled, show the payment amount
                handler.viewModel.paymentAmount.value ?: Currency(0.0)
            } else {
                // When tips are disabled, use the passed amount
                currency
            }
            // Update charge amount display
            handler.binding.paymentChargeAmount.text = amountToDisplay.toString()
            if (isChargeLater) {
                if (amountToDisplay.amount!! <= 0.0) {
                    handler.binding.applyPaymentButton.isActivated = false
                    handler.setPaymentAmountErrorState(true)
                } else {
                    // With tips shown, updateButtonStates keeps the red state of an over-cap amount.
                    if (!isTipsEnabled) handler.setPaymentAmountErrorState(false)
                    // When tips are disabled, the button follows the validation state
                    if (!isTipsEnabled) {
                        val isValid = handler.viewModel.isValid.value ?: false
                        handler.binding.applyPaymentButton.isActivated = isValid
                    }
                }
            }
        }

        /**
         * Handles updates to the payment amount with tip awareness
         * @param handler The fragment instance
         * @param isTipsEnabled Whether tips are enabled
         * @param currency The new payment amount
         */
        private fun onPaymentAmountUpdated(handler: StoreCreditPaymentFragment, isTipsEnabled: Boolean, currency: Currency?) {
            if (currency != null) {
                updateButtonStates(handler, isTipsEnabled, currency)
            }
        }

        /**
         * A tip change revalidates against the current payment amount, read as zero if unset. A
         * null tip is ignored.
         */
        private fun onTipAmountUpdated(handler: StoreCreditPaymentFragment, isTipsEnabled: Boolean, currency: Currency?) {
            if (currency != null) {
                val payAmount = handler.viewModel.paymentAmount.value ?: Currency(0.0)
                updateButtonStates(handler, isTipsEnabled, payAmount)
            }
        }

        private fun updateButtonStates(
            handler: StoreCreditPaymentFragment,
            isTipsEnabled: Boolean,
            currency: Currency
        ) {
            val order = handler.posViewModel.order.value
            val remainingBalance =
                order?.amountsInfo?.remainingBalanceAfterReservedPayment?.amount ?: 0.0
            val originalTip = handler.originalUnpaidTip ?: Currency(0.0)
            // The cap comes from the tip captured in onViewCreated and the remaining balance. Both
            // are read as zero when missing.
            val tipMaxAmount =
                CartAmountMath.maxAllowed(originalTip.amount, "amount", remainingBalance)
            val tipAmount = handler.viewModel.tipAmount.value ?: Currency(0.0)
            // combinedCurrency is derived from the current tip amount and the payment amount. A
            // null tip is read as zero.
            val combinedAmount = (tipAmount.amount + currency.amount)
            val combinedCurrency = Currency(combinedAmount)
            val isChargeLater = handler.posViewModel.isChargeLater().value ?: false

            val useGetLocationFeatureSettings = FeatureSettings.getLocationFeatureSettings().isV2()

            if (isChargeLater) {
                // With tips shown and isV2() true, only the payment amount must be positive.
                // Otherwise combinedCurrency is checked.
                val amountToCheck = if (isTipsEnabled && useGetLocationFeatureSettings) {
                    currency.amount
                } else {
                    combinedCurrency.amount
                }

                // A non-positive amount deactivates the button, marks it red and returns before
                // the cap checks.
                if (amountToCheck!! <= 0.0) {
                    handler.binding.applyPaymentButton.isActivated = false
                    handler.setPaymentAmountErrorState(true)
                    return
                }

                val originalUnpaidTip = handler.originalUnpaidTip ?: Currency(0.0)
                val remainingForTip = order?.amountsInfo?.remainingBalanceAfterReservedPayment?.amount ?: 0.0
                val chargeLaterMaxAmount = CartAmountMath.maxAllowed(originalUnpaidTip.amount, "amount", remainingForTip)

                // A positive payment above the charge-later cap leaves the current colour
                // unchanged here. The final step below decides it.
                if (currency.amount!! > 0.0) {
                    if (!(currency.amount!! > chargeLaterMaxAmount)) {
                        handler.setPaymentAmountErrorState(false)
                    }
                } else {
                    handler.setPaymentAmountErrorState(false)
                }
            }
            // This final step sets the error colour and the activation state, overwriting whatever
            // the charge-later branch chose. For example, with a cap of 50, a payment of 60 turns
            // red and deactivates the button. A payment of 30 with a positive combined amount
            // activates it.
            val isWithinLimit = currency.amount!! >= 0.0 && currency.amount!! <= tipMaxAmount
            handler.setPaymentAmountErrorState(currency.amount!! > 0.0 && currency.amount!! > tipMaxAmount)
            val isValidAmount = combinedCurrency.amount!! > 0.0 && isWithinLimit
            handler.binding.applyPaymentButton.isActivated = isValidAmount
        }

        /**
         * Handles click events on the Apply Payment button
         * @param button The button view that was clicked
         */
        fun onApplyPaymentClick(handler: StoreCreditPaymentFragment, button: View) {
            // A null charge-later flag is treated as false.
            if (button.isActivated) {
                handler.viewModel.applyPayment(handler.posViewModel.isChargeLater().value == true)
            } else {
                val order = handler.posViewModel.order.value
                val isTipsEnabled = order?.shouldShowTipFields() ?: false
                val isChargeLater = handler.posViewModel.isChargeLater().value ?: false

                // First check: for charge later payments the amount must be above zero
                if (isChargeLater) {
                    val isGetLocationFeatureEnabled = FeatureSettings.getLocationFeatureSettings().isV2()
                    val amountToCheck =
                        if (isTipsEnabled && isGetLocationFeatureEnabled) {
                            // With tips shown and isV2() true, the payment amount is checked.
                            // Otherwise the charge amount is checked, and a missing value counts
                            // as zero.
                            handler.viewModel.paymentAmount.value?.amount ?: 0.0
                        } else {
                            handler.viewModel.chargeAmount.value?.amount ?: 0.0
                        }
                    if (amountToCheck <= 0.0) {
                        handler.setPaymentAmountErrorState(true)
                        Utils.showErrorToastMessage(
                            handler.requireActivity(),
                            handler.getString(R.string.payment_amount_balance_error),
                        )
                        return
                    }
                }
                // Second check: maximum allowed amount when tips are shown
                if (isTipsEnabled) {
                    val currentPaymentAmount = handler.viewModel.paymentAmount.value ?: Currency(0.0)
                    val originalUnpaidTip = handler.originalUnpaidTip ?: Currency(0.0)
                    val remainingBalance = order?.amountsInfo?.remainingBalanceAfterReservedPayment?.amount ?: 0.0
                    val maxAllowedAmount = CartAmountMath.maxAllowed(originalUnpaidTip.amount, "amount", remainingBalance)

                    // A zero or negative payment skips the cap check.
                    if (currentPaymentAmount.amount > 0.0) {
                        // If payment amount is greater than max allowed, show error
                        if (currentPaymentAmount.amount > maxAllowedAmount) {
                            handler.setPaymentAmountErrorState(true)
                            Utils.showErrorToastMessage(
                                handler.requireActivity(),
                                handler.getString(R.string.payment_amount_balance_error),
                            )
                            return
                        }
                    }
                }

                // Compare the payment amount with the customer's available store credit and the remaining balance
                val paymentAmount = handler.viewModel.paymentAmount.value
                if (paymentAmount != null && paymentAmount.amount > 0.0) {
                    // OrderLiveData must hold an order here. A null value throws.
                    val availableCredit = OrderLiveData.value!!.customer.creditAccount.availableAmount.amount
                    // Once the payment reaches the available credit, the message depends on the
                    // balance. If both the credit and the payment fit within the remaining
                    // balance, credit is the limit and the "exceeds" message shows. For example,
                    // credit 30, remaining 100 and payment 40 give the exceeds error. Credit 30,
                    // remaining 20 and payment 40 give the generic error.
                    if (paymentAmount.amount >= availableCredit) {
                        if (OrderLiveData.value!!.customer.creditAccount.availableAmount.amount <= OrderLiveData.value!!.amountsInfo.remainingBalanceAfterReservedPayment.amount &&
                            paymentAmount.amount <= OrderLiveData.value!!.amountsInfo.remainingBalanceAfterReservedPayment.amount
                        ) {
                            Utils.showErrorToastMessage(
                                handler.requireActivity(),
                                handler.getString(R.string.store_credit_amount_exceeds_error)
                            )
                            return
                        }
                        Utils.showErrorToastMessage(
                            handler.requireActivity(),
                            handler.getString(R.string.store_credit_apply_payment_error)
                        )
                        return
                    }
                }
                // This is reached when there is no positive payment or the payment is below the
                // available credit.
                Utils.showErrorToastMessage(
                    handler.requireActivity(),
                    handler.getString(R.string.store_credit_apply_payment_error)
                )
            }
        }
    }
}
