package com.elterix.android.orders.posDesignFlow.payment.paymentSelection

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.d1_2
import com.elterix.android.bookerobject.BKRPOSPaymentType
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.PaymentItem
import com.elterix.android.bookerobject.PaymentItemStatus
import com.elterix.android.bookerobject.PaymentSettings
import com.elterix.android.bookerobject.Status
import com.elterix.android.bookerobject.getPendingAndSuccessfulPaymentItems
import com.elterix.android.bookerobject.getPendingAndSuccessfulUnknownPaymentItems
import com.elterix.android.bookerobject.isCardOnFile
import com.elterix.android.orders.posDesignFlow.POSViewModel
import com.elterix.android.orders.posDesignFlow.cart.CartAmountMath
import com.elterix.android.orders.posDesignFlow.payment.ngp.CreditCardEntryType
import com.elterix.android.orders.posDesignFlow.payment.ngp.paymentAmountSelection.PaymentAmountSelectionArgs
import com.elterix.android.views.FontButtonView
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import databinding.PaymentSelectionBinding
import mapping.PaymentItemTypeMapper
import navigation.NavigationHelper
import session.AppSession

@Instrumented
class PaymentSelectionFragmentV2 : Fragment(), TraceFieldInterface {

    private var _binding: PaymentSelectionBinding? = null
    /**
     * Throws whenever _binding is null.
     */
    private val binding get() = _binding!!

    private var isManualUserClick = false
    private var isSettingCustomTip = false
    private var isUserActivelyEditingTip = false
    private var lastApiTipAmount: Double? = null
    private var isInitializing = true

    // ViewModels
    private val posViewModel: POSViewModel by activityViewModels()
    private val paymentSelectionViewModel: PaymentSelectionViewModel by viewModels()

    // Payment settings of the current session
    private val paymentSettings: PaymentSettings by lazy { 
        // Read once per fragment instance, so later changes to the session settings are not seen
        // here.
        AppSession.current().getPaymentSettings()
    }

    // Credit card processor from settings
    private val creditCardProcessor: Long by lazy {
        AppSession.current().upNgpSettings().creditCardProcessor()
    }

    private val canAddTip: Boolean
        get() = AppSession.current().paymentSettings.isTipsEnabled && getOrder().canAddTip()!!

    private fun getAmountBKR(order: Order, paymentType: BKRPOSPaymentType): String {
        val payments = order.payment.getPendingAndSuccessfulPaymentItems()
        return payments
            .filter {
                // Card-on-file items are left out even when their mapped type matches. Amounts are
                // summed as Double before formatting, so 10.0 + 5.5 gives Currency(15.5).
                PaymentItemTypeMapper.toBkrType(it) == paymentType &&
                    !order.isCardOnFile(it.creditCard)
            }.sumOf { it.amount.amountDouble }
            .let { Currency(it).toString() }
    }

    /**
     * Returns a raw Double, unlike the other amount helpers, and leaves out store credit booked
     * through a custom method.
     */
    private fun getStoreCreditAmount(order: Order): Double =
        order.payment.paymentItems
            .filter {
                it.paymentType == PaymentItem.PaymentType.CREDIT_ACCOUNT &&
                    it.customPaymentMethodID == null
            }.sumOf { it.amount.amountDouble }

    /**
     * Counts every item with a custom method id, whatever its status or payment type.
     */
    private fun getCustomAmount(order: Order): String =
        order.payment.paymentItems
            .filter { it.customPaymentMethodID != null }
            .sumOf { it.amount.amountDouble }
            .let { Currency(it).toString() }

    private fun getAmount(order: Order, paymentType: PaymentItem.PaymentType): String {
        val validPayments = order.payment.paymentItems
            .filter { payment ->
                payment.getPaymentType() == paymentType && payment.customPaymentMethodID == null
            }.filter { payment ->
                // Exclude failed or cancelled payments; keep pending, successful,
                // authorized and authorizing ones
                val paymentStatus = payment.getPaymentStatus()
                val name = payment.status?.name
                // Keeps an item only if neither status source says failed or cancelled, and it is
                // pending or successful, or its raw name is authorized or authorizing. An item
                // with a raw name of authorizing and any other computed status counts. An item
                // with neither an accepted status nor an accepted name is dropped.
                !(paymentStatus == Status.FAILED || paymentStatus == Status.CANCELLED ||
                    name == PaymentItemStatus.FAILED.status ||
                    name == PaymentItemStatus.CANCELLED.status ||
                    (paymentStatus != Status.PENDING && paymentStatus != Status.SUCCESS &&
                        name != PaymentItemStatus.AUTHORIZED.status &&
                        name != PaymentItemStatus.AUTHORIZING.status))
            }

        return validPayments.sumOf { it.amount.amountDouble }
            .let { Currency(it).toString() }
    }

    private fun seriesAndBenefitsCount(order: Order): Int =
        order.payment
            .getPendingAndSuccessfulUnknownPaymentItems()
            .count {
                // Counts only among pending, successful and unknown items, so failed benefit or
                // series items are not counted.
                it.paymentType == PaymentItem.PaymentType.MEMBERSHIP_BENEFIT ||
                    it.paymentType == PaymentItem.PaymentType.SERIES
            }

    /**
     * The cast throws if the value is not an Order.
     */
    private fun getOrder(): Order = d1_2.f(posViewModel) as Order

    private fun initViews() {
        // Show the credit card section only if credit cards are supported
        binding.creditCardLayout.isVisible = supportsCreditCards()

        (binding.proceedToPaymentLayout.proceedButton as FontButtonView).setOnClickListener {
            paymentSelectionViewModel.completeOrder(getOrder())
        }

        binding.customerTipButton.setOnClickListener {
            navigateToCustomerTipSelection()
        }

        // Initialize layout based on payment state
        initLayout()

        // Setup proceed to payment button
        updateProceedToPaymentButtonText()
    }

    private fun initLayout() {
        // Set balance due text based on processor; processor 7 is the NGP integration
        when (creditCardProcessor) {
            // Only the balance label differs between the two branches. The payment-added label is
            // the same.
            7L -> {
                binding.paymentAddedLabel.text = getText(com.elterix.bookerandroid.R.string.payment_added_cart)
                binding.balanceLabel.text = getText(com.elterix.bookerandroid.R.string.balance_ngp)
            }
            else -> {
                binding.paymentAddedLabel.text = getText(com.elterix.bookerandroid.R.string.payment_added_cart)
                binding.balanceLabel.text = getText(com.elterix.bookerandroid.R.string.balance_due_cart)
            }
        }

        val order = CartAmountMath.requireOrder(paymentSelectionViewModel)

        displayTipsAdded(order)
        displayPaymentAdded(order)

        binding.balanceAmount.text = order.amountsInfo?.remainingBalanceAfterReservedPayment.toString()

        // Runs after initViews has set creditCardLayout visibility, so this hides the section
        // whenever cards are not accepted.
        if ((paymentSettings.isAcceptCreditCards)) {

            createCreditCardTiles()

            displayCustomerCreditCards()
        } else {
            binding.creditCardLayout.visibility = View.GONE
        }

        displayManualPayments()
        displayStoreCreditPayments()

        // Display cart prices layout after all other elements are initialized
        displayCartPricesLayout()
        
        // Call setupTipVisibility to ensure proper EditText behavior
        setupTipVisibility()
    }

    private fun manualCreditCardEntry() {
        val merchantId = paymentSettings.processorMerchantId
        when {
            // NGP integration
            merchantId != null && creditCardProcessor == 7L -> {
                val direction = PaymentSelectionFragmentDirections.actionDefaultPaymentFragmentToNgpNavigation()
                val creditCardAmountBundle = PaymentAmountSelectionArgs
                    .Builder(CreditCardEntryType.MANUAL)
                    .build()
                    .toBundle()
                NavigationHelper.findNavController(this@PaymentSelectionFragmentV2)
                    .navigate(
                        direction.actionId,
                        creditCardAmountBundle,
                        null
                    )
            }

            // Manually entered card for other processors
            else -> {
                val direction =
                    PaymentSelectionFragmentDirections.actionDefaultPaymentFragmentToManuallyEnteredCreditCardPaymentFragment()
                NavigationHelper.findNavController(this@PaymentSelectionFragmentV2)
                    .navigate(direction)
            }
        }
    }

    private fun nonIntegratedCreditCardEntry() {
        val direction =
            PaymentSelectionFragmentDirections.actionDefaultPaymentFragmentToNonIntegratedCreditCardPaymentFragment()
        NavigationHelper.findNavController(this@PaymentSelectionFragmentV2)
            .navigate(direction)
    }

    /**
     * Check if there are applicable series or memberships for payment
     */
    private fun hasMembershipOrSeriesPayment(): Boolean {
        // Throws if the order LiveData has no value yet.
        val order = paymentSelectionViewModel.order.value!!
        // Returns true on the first file that carries a benefit or a series.
        if (order.applicablePaymentOnFile != null) {
            for (file in order.applicablePaymentOnFile) {
                if (file.benefit != null || file.series != null) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Update tip fragment selection state safely
     */
    private fun safeUpdateTipFragmentSelection(selectedTip: Currency?) {
        // While initializing, the selection is only logged, not stored, so this call does not
        // apply it later.
        if (!isInitializing) {
            updateTipFragmentSelection(selectedTip)
        } else {
            Log.d("TipFlow", "PaymentSelectionV2.safeUpdateTipFragmentSelection - deferring update until initialization complete")
        }
    }

    /**
     * Handle tip selection from inline tip buttons
     */
    private fun handleTipSelection(tip: Currency?, isEditable: Boolean) {
        val tipAmount = tip?.amount
        Log.d("TipFlow", "PaymentSelectionV2.handleTipSelection tip=$tipAmount editable=$isEditable timestamp=${System.currentTimeMillis()}")

        // When switching from custom to predefined tip, call API with current tip amount first
        if (!isEditable && isUserActivelyEditingTip && binding.tipAmountEditText.isEnabled) {
            Log.d("TipFlow", "PaymentSelectionV2.handleTipSelection - switching from custom to predefined tip, calling API with current custom tip amount")
            // The ViewModel still holds the custom amount here, because setSelectedTip runs
            // further down. This pushes that amount before the predefined tip replaces it.
            callUpdateTipAPI(paymentSelectionViewModel.getSelectedTip())
        }

        // When custom tip is selected, preserve the current tip amount from ViewModel
        val tipToSet = if (tip == null && isEditable) {
            // A null tip with isEditable is the custom-button click. Keeping the current tip stops
            // that click from clearing the amount.
            val currentViewModelTip = paymentSelectionViewModel.getSelectedTip()
            Log.d("TipFlow", "PaymentSelectionV2.handleTipSelection - preserving current tip for custom: ${currentViewModelTip?.amount}")
            currentViewModelTip // Keep current tip instead of setting to null
        } else {
            tip // Use the new tip for predefined amounts
        }

        // Track if this is a manual user click (custom tip) vs programmatic update
        isManualUserClick = (tip == null && isEditable) // tip == null && isEditable means user clicked custom button

        // Track if this is specifically setting custom tip (enables cursor)
        isSettingCustomTip = (tip == null && isEditable) // tip == null && isEditable means user clicked custom button

        Log.d("TipFlow", "PaymentSelectionV2.handleTipSelection - isManualUserClick=$isManualUserClick, isSettingCustomTip=$isSettingCustomTip")

        // isUserActivelyEditingTip is only cleared for predefined tips. Editable selections leave
        // it as it is.
        if (!isEditable) {
            // User is selecting a predefined tip - reset custom flags
            isUserActivelyEditingTip = false
            paymentSelectionViewModel.setUserEditingTip(false)
            Log.d("TipFlow", "PaymentSelectionV2.handleTipSelection - predefined tip selected, resetting user editing flag")

            // Disable EditText to prevent user from typing when predefined tip is selected
            updateTipAmountEditTextEnabled(false)

            // Ensure all tip rows are visible when predefined tip is selected
            setupTipVisibility()
        }

        // Update ViewModel first
        paymentSelectionViewModel.setSelectedTip(tipToSet)
        
        // The updateTipAmountDisplay method will handle the display based on isEditable flag
        updateTipAmountDisplay(tipToSet, isEditable)
        
        // Ensure tip input is disabled for predefined tips
        if (!isEditable) {
            // Applied a second time because setupTipVisibility runs in between.
            updateTipAmountEditTextEnabled(false)
        } else {
            // Force UI update to ensure tip input state is applied
            updateTipAmountEditTextEnabled(isEditable, isManualUserClick)
        }
        
        // Runs after setSelectedTip, so the total includes the new tip.
        updateCartTotal() // Update the displayed total
        
        // Update tip fragment states with safety check
        safeUpdateTipFragmentSelection(tipToSet)
        
        // Reset flags after updating UI
        isManualUserClick = false
        // Both flags only apply within this call. The display updates above read them before they
        // are cleared.
        isSettingCustomTip = false
        
        // Log whether the tip has been applied to the order
        val order = getOrder()
        Log.d("TipFlow", "PaymentSelectionV2.handleTipSelection - orderId=${order.id} hasTip=${order.hasTip} remainingBalance=${order.amountsInfo?.remainingBalanceAfterReservedPayment?.amount}")
    }

    private fun navigateToCustomerTipSelection() {
        val navController = NavigationHelper.findNavController(this)
        
        val orderId = getOrder().id
        // Falls back to zero when the order has no amounts info or balance.
        val orderTotal = getOrder().amountsInfo?.remainingBalanceAfterReservedPayment ?: Currency(0.0)

        // Create bundle with order data
        val bundle = Bundle().apply {
            putLong("orderId", orderId)
            putParcelable("orderTotal", orderTotal)
        }

        // Navigate to customer tip selection
        navController.navigate(
            com.elterix.bookerandroid.R.id.action_defaultPaymentFragment_to_customerTipSelectionFragment,
            bundle,
            null
        )

        // Observe the tip result on the current back stack entry
        navController.currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Currency>("selected_tip_amount")
            ?.observe(viewLifecycleOwner) { selectedTip ->
                Log.d("TipFlow", "PaymentSelectionV2 navigateToCustomerTipSelection - selectedTip found: $selectedTip")
                // Reached only once the selection screen has written selected_tip_amount into the
                // saved state.
                if (selectedTip != null) {
                    val tipCurrency = Currency(selectedTip.amount)
                    
                    // Mark that user is actively editing tip to prevent callback from overwriting
                    paymentSelectionViewModel.setUserEditingTip(true)
                    isUserActivelyEditingTip = true
                    
                    // The tip is non-null, so handleTipSelection uses it as is and
                    // isManualUserClick stays false.
                    handleTipSelection(tipCurrency, true)
                    
                    // Call updateTipAmountDisplay to show the formatted tip in the UI
                    updateTipAmountDisplay(tipCurrency, true)
                    
                    Log.d("TipFlow", "PaymentSelectionV2.navigateToCustomerTipSelection - updated tip display with: ${tipCurrency.amount}")
                } else {
                    Log.d("TipFlow", "PaymentSelectionV2.navigateToCustomerTipSelection - selectedTip is null")
                }
            }
    }

    /**
     * Handle tip selection from customer selection screen
     * This is called with a specific amount and should display it in editable mode
     */
    fun handleCustomerTipSelection(tipAmount: Currency) {
        // Unlike handleTipSelection, this does not change the editing flags or call the API. It
        // also leaves the tip fragment selection alone and enables the cursor unconditionally.
        paymentSelectionViewModel.setSelectedTip(tipAmount)
        updateTipAmountDisplay(tipAmount, true)
        updateTipAmountEditTextEnabled(true, true)
        setupTipVisibility()
        updateCartTotal()
        Log.d("TipFlow", "PaymentSelectionV2.handleCustomerTipSelection - tip from customer selection: ${tipAmount.amount}, showing in editable mode")
    }

    /**
     * Same NGP action as manual entry, but it passes the READER entry type.
     */
    private fun readCreditCard() {
        val direction =
            PaymentSelectionFragmentDirections.actionDefaultPaymentFragmentToNgpNavigation()
        val creditCardAmountBundle =
            PaymentAmountSelectionArgs.Builder(CreditCardEntryType.READER).build().toBundle()
        NavigationHelper.findNavController(this@PaymentSelectionFragmentV2)
            .navigate(
                direction.actionId,
                creditCardAmountBundle,
                null
            )
    }

}
