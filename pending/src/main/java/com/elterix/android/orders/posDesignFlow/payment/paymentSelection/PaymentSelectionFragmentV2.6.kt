package com.elterix.android.orders.posDesignFlow.payment.paymentSelection

import android.os.Handler
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.d1_2
import androidx.navigation.NavController
import com.elterix.android.api.NetworkState
import com.elterix.android.api.isOrderStateError
import com.elterix.android.api.isPaymentAmountLessThanTotalError
import com.elterix.android.api.isPaymentIssueEncounteredError
import com.elterix.android.api.sanitizeErrorMessage
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.CurrencyTextWatcher
import com.elterix.android.orders.ProgressDialogFragment
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.editCustomer.EditCustomerEditorActionListener
import com.elterix.android.orders.posDesignFlow.payment.hasPaymentPaid
import com.elterix.android.orders.posDesignFlow.payment.paymentTipSelection.PaymentTipSelectionFragment
import com.elterix.bookerandroid.R
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController
import navigation.NavigationHelper
import resource.Resource
import databinding.PaymentSelectionBinding

@Instrumented
class PaymentSelectionFragmentV2 : Fragment() {

    //region Variables
    private var _binding: PaymentSelectionBinding? = null

    /**
     * Kept so setupTipAmountDisplay can remove the previous watcher before adding a new one;
     * repeated setup would otherwise stack watchers on the same field.
     */
    private var tipTextWatcher: CurrencyTextWatcher? = null

    // Set while a tip update API call is in progress
    private var isCustomTipApiCallInProgress = false

    /**
     * Set to true right before the tip field is filled from the order's tip.
     */
    private var isProgrammaticTextUpdate = false

    // Handler for the tip update progress dialog timeout
    private var tipUpdateProgressDialogHandler: Handler? = null

    //endregion

    //region Tip Selection Setup
    /**
     * Sets up the inline tip selection fragment.
     */
    private fun setupInlineTipFragment()
    {
        val startTime = System.currentTimeMillis()
        LogInstrumentation.d("TipFlow", "PaymentSelectionV2.setupInlineTipFragment() called timestamp=$startTime")
        // Safety check: Ensure fragment is attached before accessing childFragmentManager
        if (!isAdded || isDetached || view == null) {
            LogInstrumentation.d("TipFlow", "PaymentSelectionV2.setupInlineTipFragment - fragment not attached, cannot access childFragmentManager")
            // Returning here also skips setupTipAmountDisplay.
            return
        }
        
        // Find the embedded PaymentTipSelectionFragment
        val tipFragment = childFragmentManager.findFragmentById(R.id.paymentTipSelectionFragment) as PaymentTipSelectionFragment?
        if (tipFragment != null) {
            LogInstrumentation.d("TipFlow", "PaymentSelectionV2 found PaymentTipSelectionFragment")
            
            // Check location feature settings: V1 disables tip selection
            val isV1 = d1_2.D("getLocationFeatureSettings(...)")
            
            // Both conditions must hold. When either fails, the tip fragment is hidden and neither
            // listener is attached, so tip selections and add-tip results never reach this screen.
            if (!isV1 && paymentSelectionViewModel.isEnableTipSelectionFeature()) {
                LogInstrumentation.d("TipFlow", "PaymentSelectionV2 tip selection enabled")
                tipFragment.setDisplayed(true)
                
                // Set up tip selection listener
                // Note: tip can be null when "Custom" is tapped - editable will be true in that case
                tipFragment.setOnTipSelected { tip, editable ->
                    val selectionTime = System.currentTimeMillis()
                    LogInstrumentation.d("TipFlow", "PaymentSelectionV2.onTipSelected tip=${tip?.amount} editable=$editable timestamp=$selectionTime")
                    handleTipSelection(tip, editable)
                }
                
                // Set up add tip result listener to show processing state and update order
                tipFragment.tipViewModel.addTipResult.observe(tipFragment.viewLifecycleOwner) {
                    // Tied to the child fragment's view lifecycle, so the observer is dropped when
                    // the child view is destroyed.
                    onAddTipResult(this, tipFragment, it)
                }
            } else {
                // V1 or feature disabled: Disable tip selection entirely
                LogInstrumentation.d("TipFlow", "PaymentSelectionV2 tip selection disabled (V1 or feature disabled)")
                tipFragment.setDisplayed(false)
            }
        } else {
            // Only logged; the tip amount field below is still set up.
            LogInstrumentation.e("TipFlow", "PaymentSelectionV2 PaymentTipSelectionFragment not found!")
        }
        
        // Set up tip amount display
        setupTipAmountDisplay()
    }
    //endregion

    //region Observers
    private fun setupObserver()
    {

        // All observers are bound to the view lifecycle, and the companion handlers receive the
        // fragment explicitly.
        paymentSelectionViewModel.order.observe(viewLifecycleOwner) { onOrderChanged(this, it) }
        paymentSelectionViewModel.updateProgress.observe(
            viewLifecycleOwner,
        ) { onUpdateProgressChanged(this, it) }

        paymentSelectionViewModel.paymentProgress.observe(
            viewLifecycleOwner,
        ) { onPaymentProgressChanged(this, it) }
    }
    //endregion

    //region Tip Amount Display Setup
    /**
     * Only logs; API calls are triggered by the tip field's focus change listener.
     */
    private fun setupRootViewTouchListener() {
        try {
            LogInstrumentation.d("TipFlow", "PaymentSelectionV2.setupRootViewTouchListener - relying on focus change listener for API calls")
        } catch (e: Exception) {
            LogInstrumentation.e("TipFlow", "PaymentSelectionV2.setupRootViewTouchListener - error: ${e.message}", e)
        }
    }

    /**
     * Sets up the tip amount display in the PaymentSelectionFragmentV2.
     * Initializes the tip EditText with the order's current tip value and sets up its behavior.
     */
    private fun setupTipAmountDisplay() {
        try {
            // Safety check: Ensure fragment is attached and binding is valid
            if (!isAdded || isDetached || view == null || _binding == null) {
                // _binding being null means the view is gone, and binding is read throughout the
                // rest of this method.
                LogInstrumentation.w("TipFlow", "PaymentSelectionV2.setupTipAmountDisplay - fragment not in valid state, skipping setup")
                return
            }

            // Remove existing TextWatcher if any to prevent duplicates
            tipTextWatcher?.let { existingWatcher ->
                try {
                    // The old watcher is removed before tipTextWatcher is reassigned, because
                    // afterwards there is no reference left to remove it by.
                    binding.tipAmountEditText.removeTextChangedListener(existingWatcher)
                } catch (e: Exception) {
                    LogInstrumentation.e("TipFlow", "PaymentSelectionV2.setupTipAmountDisplay - error removing existing text watcher: ${e.message}", e)
                }
            }
            
            // Create the currency text watcher for the tip field
            tipTextWatcher = CurrencyTextWatcher(binding.tipAmountEditText, { _, _ ->
            })
            
            // Add TextWatcher
            try {
                // The watcher and both listeners share one try, so if adding the watcher throws,
                // the editor-action and focus listeners are not set either.
                binding.tipAmountEditText.addTextChangedListener(tipTextWatcher)
                
                // Editor action and focus change listeners for the tip field
                binding.tipAmountEditText.setOnEditorActionListener(EditCustomerEditorActionListener(this, 1))
                binding.tipAmountEditText.setOnFocusChangeListener(TipAmountFocusListener(this, 0))
            } catch (e: Exception) {
                LogInstrumentation.e("TipFlow", "PaymentSelectionV2.setupTipAmountDisplay - error adding text watcher: ${e.message}", e)
            }
            
            // Initialize with the order's current tip value
            try {
                // Set before the setText calls below, so they are marked as programmatic text
                // updates.
                isProgrammaticTextUpdate = true
                
                // Check if order has tip data from API
                val orderTotalTip = order.totalTip?.amountDouble ?: 0.0
                
                // Enable only if the order already has a positive, finite tip
                val hasTipInOrder = orderTotalTip > 0 && orderTotalTip.isFinite() && !orderTotalTip.isNaN()
                
                LogInstrumentation.d("TipFlow", "PaymentSelectionV2.setupTipAmountDisplay - orderTotalTip=$orderTotalTip, hasTipInOrder=$hasTipInOrder")

                // The field is enabled only when the order already carries a positive, finite tip.
                // For example, a null tip becomes 0.0, so the field is disabled and shows
                // Currency(0.0), while 2.5 enables it and shows Currency(2.5). NaN also fails,
                // since NaN > 0 is false.
                binding.tipAmountEditText.setEnabled(hasTipInOrder)
                if (hasTipInOrder) {
                    binding.tipAmountEditText.setFocusable(true)
                    binding.tipAmountEditText.setFocusableInTouchMode(true)
                    binding.tipAmountEditText.setClickable(true)
                    // clearFocus runs after the focus listener is attached, so a field that held
                    // focus gets a focus-loss callback from this setup pass, not from the user.
                    if (binding.tipAmountEditText.isFocused) {
                        binding.tipAmountEditText.clearFocus()
                    }
                }

                LogInstrumentation.d("TipFlow", "PaymentSelectionV2.setupTipAmountDisplay - set tipAmountEditText enabled=$hasTipInOrder")

                if (hasTipInOrder) {
                    // Order HAS a tip value from API - populate the text field as EDITABLE
                    binding.tipAmountEditText.setText(Currency(orderTotalTip).toString())
                    LogInstrumentation.d("TipFlow", "PaymentSelectionV2.setupTipAmountDisplay - populated tipAmountEditText with $orderTotalTip (editable)")
                } else {
                    // Order doesn't have a tip value - initialize with $0.00
                    binding.tipAmountEditText.setText(Currency(0.0).toString())
                    LogInstrumentation.d("TipFlow", "PaymentSelectionV2.setupTipAmountDisplay - initialized with $0.00")
                }

                binding.tipAmountEditText.post {
                    // Safety check: Ensure fragment is still attached before accessing binding
                    if (!isAdded || isDetached || view == null || _binding == null) {
                        return@post
                    }
                }
            } catch (e: Exception) {
                LogInstrumentation.e("TipFlow", "PaymentSelectionV2.setupTipAmountDisplay - error initializing tip amount: ${e.message}", e)
                // Set to a safe default to prevent further crashes
                try {
                    // The fallback has its own try because touching binding may throw again; the
                    // field ends up disabled and showing zero.
                    binding.tipAmountEditText.setEnabled(false)
                    binding.tipAmountEditText.setText(Currency(0.0).toString())
                } catch (e2: Exception) {
                    LogInstrumentation.e("TipFlow", "PaymentSelectionV2.setupTipAmountDisplay - error setting fallback value: ${e2.message}", e2)
                }
            }
        } catch (e: Exception) {
            // Every failure is logged and swallowed, so this method never throws during view
            // setup.
            LogInstrumentation.e("TipFlow", "PaymentSelectionV2.setupTipAmountDisplay - unexpected error: ${e.message}", e)
            // Don't crash - just log the error
        }
    }
    //endregion

    companion object {

        @JvmStatic
        private fun onOrderChanged(
            fragment: PaymentSelectionFragmentV2,
            it: Order?,
        ) {
            // The paid status only matters when d1_2.e() returns 2L. In that case a paid order
            // gets the close icon; every other case gets the back arrow.
            val navigationIcon = if (d1_2.e() == 2L) {
                if (hasPaymentPaid(it!!)) {
                    R.drawable.ic_close_black
                } else {
                    R.drawable.ic_arrow_back
                }
            } else {
                R.drawable.ic_arrow_back
            }
            fragment.binding.root.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(
                navigationIcon,
            )
        }

        @JvmStatic
        private fun onUpdateProgressChanged(
            fragment: PaymentSelectionFragmentV2,
            it: Resource<Void>?,
        ) {
            // A null resource falls into the else branch and does nothing.
            when (it?.state) {
                // This dialog tag is also used by the tip update flow, so a hide from either flow
                // dismisses the same dialog.
                NetworkState.LOADING -> ProgressDialogFragment.showDialog(
                    fragment.requireActivity().supportFragmentManager,
                    "PaymentSelectionFragment",
                )

                NetworkState.FAILED ->
                {
                    // Reset the flag in case update fails
                    if (fragment.paymentSelectionViewModel.onBackPressedInvoked) {
                        fragment.paymentSelectionViewModel.onBackPressedInvoked = false
                        fragment.initViews()
                    }
                    Utils.showErrorToastMessage(
                        fragment.requireActivity(),
                        it.message ?: fragment.getString(R.string.something_went_wrong),
                    )
                    ProgressDialogFragment.hide("PaymentSelectionFragment")
                }

                NetworkState.LOADED ->
                {
                    ProgressDialogFragment.hide("PaymentSelectionFragment")
                    // When back was pressed while an update was pending, a successful update
                    // navigates up. The flag is cleared first so a later LOADED emission
                    // re-initialises the views instead of navigating again.
                    if (fragment.paymentSelectionViewModel.onBackPressedInvoked) {
                        fragment.paymentSelectionViewModel.onBackPressedInvoked = false
                        val navController = NavigationHelper.findNavController(fragment)
                        // A NavController goes through NavigationController.navigateUp so the
                        // navigation is recorded by the instrumentation; anything else calls
                        // navigateUp directly.
                        if (navController is NavController) {
                            NavigationController.navigateUp(navController)
                        } else {
                            navController.navigateUp()
                        }
                    } else {
                        fragment.initViews()
                    }
                }

                else ->
                {
                    // Do nothing
                }
            }
        }

        @JvmStatic
        private fun onPaymentProgressChanged(fragment: PaymentSelectionFragmentV2, it: Resource<Order>) {

            when (it.state) {
                // This flow uses its own tag, so hiding here leaves a dialog shown under
                // "PaymentSelectionFragment" untouched.
                NetworkState.LOADING -> ProgressDialogFragment.showDialog(
                    fragment.requireActivity().supportFragmentManager,
                "CashPaymentFragment",
                )

                NetworkState.LOADED ->
                {
                    val order = it.data!!
                    if (order.status.id.toInt() == 2) {
                        // current order is closed after payment
                        val navController = NavigationHelper.findNavController(fragment)
                        val direction =
                            PaymentSelectionFragmentDirections.actionDefaultPaymentFragmentToClosedOrderFragment()
                        navController.navigate(direction)
                    }
                    // The dialog is hidden whatever the status; for any status other than 2 the
                    // user stays on this screen.
                    ProgressDialogFragment.hide("CashPaymentFragment")
                }

                NetworkState.FAILED ->
                {
                    ProgressDialogFragment.hide("CashPaymentFragment")
                    // Branches are tried in order and the first match wins, so the specific error
                    // types must stay ahead of the generic cause fallback. An order-state error
                    // resets both view models and shows no toast.
                    when {
                        // Check for order state errors first to reset edit state
                        isOrderStateError(it.error?.cause) -> {
                            // Reset edit state
                            fragment.posViewModel.handleOrderStateError()
                            fragment.paymentSelectionViewModel.handleOrderStateError()
                        }
                        isPaymentIssueEncounteredError(it.error?.cause) -> {
                            fragment.paymentSelectionViewModel.handleOrderStateError()
                            Utils.showErrorToastMessage(
                                fragment.requireActivity(),
                                it.error?.cause?.message?.sanitizeErrorMessage()
                                    ?: fragment.getString(R.string.something_went_wrong)
                            )
                        }
                        isPaymentAmountLessThanTotalError(it.error?.cause) -> {
                            // Handle partial payment/insufficient amount errors
                            fragment.paymentSelectionViewModel.handleOrderStateError()
                            Utils.showErrorToastMessage(
                                fragment.requireActivity(),
                                it.error?.cause?.message?.sanitizeErrorMessage()
                                    ?: fragment.getString(R.string.something_went_wrong)
                            )
                        }
                        // Unlike the branches above, this shows the cause's message without
                        // sanitizeErrorMessage.
                        it.error?.cause != null ->
                        {
                            Utils.showErrorToastMessage(
                                fragment.requireActivity(),
                                it.error?.cause?.message ?: fragment.getString(R.string.something_went_wrong),
                            )
                        }
                        else ->
                        {
                            Utils.showErrorToastMessage(
                                fragment.requireActivity(),
                                it.message ?: fragment.getString(R.string.something_went_wrong),
                            )
                        }
                    }
                }
                else ->
                {
                    // Do nothing
                }
            }
        }

        /**
         * LOADING marks a tip update in progress and shows the loader and dialog with a timeout.
         * LOADED and FAILED cancel the timeout, hide the dialog and clear the flag. A null
         * resource does nothing.
         */
        @JvmStatic
        private fun onAddTipResult(fragment: PaymentSelectionFragmentV2, tipFragment: PaymentTipSelectionFragment, resource: Resource<Order>?) {
            when (resource?.state) {
                NetworkState.LOADING -> {
                    // Show processing state
                    LogInstrumentation.d("TipFlow", "PaymentSelectionV2.addTipResult observer - showing loader for predefined tip API call")
                    fragment.isCustomTipApiCallInProgress = true
                    fragment.showTipUpdateLoading(true)
                    
                    // Show progress dialog for predefined tip API call
                    try {
                        val activity = tipFragment.requireActivity()
                        ProgressDialogFragment.showDialog(activity.supportFragmentManager, "PaymentSelectionFragment")
                        LogInstrumentation.d("TipFlow", "PaymentSelectionV2.addTipResult observer - showing ProgressDialogFragment for predefined tip update")
                        
                        // Set up timeout handler to prevent infinite loading (10 seconds)
                        fragment.tipUpdateProgressDialogHandler?.removeCallbacksAndMessages(null)
                        // Any pending timeout is removed first, so at most one is queued. The
                        // handler uses the current looper and falls back to the main looper when
                        // the thread has none.
                        fragment.tipUpdateProgressDialogHandler = Handler(android.os.Looper.myLooper() ?: android.os.Looper.getMainLooper())
                        fragment.tipUpdateProgressDialogHandler?.postDelayed({
                            try {
                                // The timeout only acts if the flag is still set. A LOADED or
                                // FAILED result arriving first clears the flag and removes this
                                // callback, so 10000 ms (10 s) is the longest the dialog stays up.
                                if (fragment.isCustomTipApiCallInProgress) {
                                    LogInstrumentation.w("TipFlow", "PaymentSelectionV2.addTipResult observer - timeout reached, hiding ProgressDialogFragment")
                                    ProgressDialogFragment.hide("PaymentSelectionFragment")
                                    fragment.isCustomTipApiCallInProgress = false
                                    fragment.showTipUpdateLoading(false)
                                }
                            } catch (e: Exception) {
                                LogInstrumentation.e("TipFlow", "PaymentSelectionV2.addTipResult observer - error in timeout handler: ${e.message}", e)
                            }
                        }, 10000)
                    } catch (e: Exception) {
                        LogInstrumentation.e("TipFlow", "PaymentSelectionV2.addTipResult observer - error showing ProgressDialogFragment: ${e.message}", e)
                    }
                }
                // A returned order is pushed into the view model, which fires the order observer
                // and refreshes the toolbar icon.
                NetworkState.LOADED -> {
                    // Hide processing state
                    LogInstrumentation.d("TipFlow", "PaymentSelectionV2.addTipResult observer - hiding loader for predefined tip API call (success)")
                    
                    // Hide progress dialog for predefined tip API call
                    try {
                        // Clean up progress dialog handler
                        fragment.tipUpdateProgressDialogHandler?.removeCallbacksAndMessages(null)
                        ProgressDialogFragment.hide("PaymentSelectionFragment")
                        LogInstrumentation.d("TipFlow", "PaymentSelectionV2.addTipResult observer - hiding ProgressDialogFragment for predefined tip update")
                    } catch (e: Exception) {
                        LogInstrumentation.e("TipFlow", "PaymentSelectionV2.addTipResult observer - error hiding ProgressDialogFragment: ${e.message}", e)
                    }

                    // These resets sit outside the try, so they happen even if hiding the dialog
                    // throws.
                    fragment.isCustomTipApiCallInProgress = false
                    fragment.showTipUpdateLoading(false)
                    
                    // Update order in the view model
                    resource.data?.let { updatedOrder: Order ->
                        fragment.paymentSelectionViewModel.order.value = updatedOrder
                    }
                }
                NetworkState.FAILED -> {
                    // Hide processing state
                    LogInstrumentation.e("TipFlow", "PaymentSelectionV2.addTipResult observer - hiding loader for predefined tip API call (failed)")
                    
                    // Hide progress dialog for predefined tip API call
                    try {
                        // Clean up progress dialog handler
                        fragment.tipUpdateProgressDialogHandler?.removeCallbacksAndMessages(null)
                        ProgressDialogFragment.hide("PaymentSelectionFragment")
                    } catch (e: Exception) {
                        LogInstrumentation.e("TipFlow", "PaymentSelectionV2.addTipResult observer - error hiding ProgressDialogFragment: ${e.message}", e)
                    }

                    fragment.isCustomTipApiCallInProgress = false
                    fragment.showTipUpdateLoading(false)
                    
                    // The error toast is shown on the tip fragment's activity, falling back to the
                    // generic message when the resource has none.
                    Utils.showErrorToastMessage(
                        tipFragment.requireActivity(),
                        resource.message ?: tipFragment.getString(R.string.something_went_wrong),
                    )
                }
                else ->
                {
                    // Do nothing
                }
            }
        }

    }
}
