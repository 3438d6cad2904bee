package com.elterix.android.orders.posDesignFlow.payment.paymentSelection

import android.content.Context
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.d1_2
import com.elterix.android.bookerobject.Currency
import com.elterix.android.orders.ProgressDialogFragment
import com.elterix.android.orders.posDesignFlow.payment.ZERO
import com.elterix.android.orders.posDesignFlow.payment.paymentTipSelection.PaymentTipSelectionFragment
import com.elterix.android.views.FontButtonView
import com.elterix.bookerandroid.R
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import databinding.PaymentSelectionBinding

@Instrumented
class PaymentSelectionFragmentV2 : Fragment(), TraceFieldInterface {

    private var _binding: PaymentSelectionBinding? = null
    private val binding get() = _binding!!
    private var isUpdatingTipSelection = false
    private var isCustomTipApiCallInProgress = false // Flag to track custom tip API call
    private var tipUpdateProgressDialogHandler: Handler? = null // Handler for posted tip update callbacks
    private var isUserActivelyEditingTip = false // Flag to track if user is currently editing the tip
    private var isProgrammaticTextUpdate = false // Set while the tip text is changed programmatically
    private var lastApiTipAmount: Double? = null // Store last tip amount from API to detect actual changes
    private var isManualUserClick = false // Flag to track manual user clicks
    private var isInitializing = false // Flag to track initialization state

    private fun updateCartTotal() {
        try {
            // A null amount throws here. The catch below logs it, and the balance and change views
            // keep their previous text.
            val balanceDueText = Currency(order.amountsInfo.remainingBalanceAfterReservedPayment.amountDouble!!).toString()
            LogInstrumentation.d("TipFlow", "PaymentSelectionV2.updateCartTotal - updating balance due to: $balanceDueText")

            (binding.orderTotals.balanceDueView as TextView).text = getString(R.string.balance_due_place_holder, balanceDueText)

            // The change row is shown only for a strictly positive change. Zero or negative change
            // hides it.
            if (order.changeAmount.amountDouble.toDouble() > ZERO) {
                (binding.orderTotals.changeDueView as TextView).visibility = View.VISIBLE
                (binding.orderTotals.changeDueView as TextView).text =
                    getString(R.string.change_due_place_holder, Currency(order.changeAmount.amount.toDouble()).toString())
            } else {
                (binding.orderTotals.changeDueView as TextView).visibility = View.GONE
            }
        } catch (e: Exception) {
            LogInstrumentation.e("PaymentSelectionFragmentV2", "updateCartTotal: ${e.message}")
        }
    }
    
    private fun updateProceedToPaymentButtonText() {
        (binding.orderTotals.completeOrderButton as FontButtonView).setText(R.string.complete_order)
        // Update Complete Order button activated state when canCloseOrder changes
        paymentSelectionViewModel.canCloseOrder.e(viewLifecycleOwner) { canClose ->
            (binding.orderTotals.completeOrderButton as FontButtonView).isActivated = canClose == true
        }
        // Update footer total when selected tip changes
        paymentSelectionViewModel.selectedTip.e(viewLifecycleOwner) {
            // Any change to the selected tip re-renders the balance and change rows from the
            // current order.
            updateCartTotal()
        }
        paymentSelectionViewModel.order.e(viewLifecycleOwner) { order ->
            // Update balance due when order changes (including totalTip updates)
            val balanceDue = order.amountsInfo?.remainingBalanceAfterReservedPayment?.amount
            LogInstrumentation.d("TipFlow", "PaymentSelectionV2.order observer - order updated, balance due: $balanceDue")

            // Track if totalTip changed
            val currentApiTip = order.totalTip?.amountDouble
            // The comparison works on nullable doubles, so two null tips count as unchanged and
            // leave lastApiTipAmount as it is.
            if (currentApiTip != lastApiTipAmount) {
                lastApiTipAmount = currentApiTip
                LogInstrumentation.d("TipFlow", "PaymentSelectionV2.order observer - lastApiTipAmount updated to: $currentApiTip")
            }

            // Hide ProgressDialogFragment if we were waiting for a custom tip API call
            if (isCustomTipApiCallInProgress) {
                // isCustomTipApiCallInProgress is cleared further down on every order emission, so
                // this block runs at most once per pending call.
                try {
                    // Cancel any posted tip update runnables on the progress dialog handler
                    tipUpdateProgressDialogHandler?.removeCallbacksAndMessages(null)
                    ProgressDialogFragment.hide("PaymentSelectionFragment")
                    LogInstrumentation.d("TipFlow", "PaymentSelectionV2.order observer - hiding ProgressDialogFragment for tip update")
                    // Reset editing state after API call completes
                    isUserActivelyEditingTip = false
                    paymentSelectionViewModel.setUserEditingTip(false)
                    // If order's totalTip matches a predefined tip, disable EditText
                    order.totalTip?.let { currentTip ->
                        if (currentTip.amountDouble > 0.0) {
                            val tipFragment = childFragmentManager.findFragmentById(R.id.paymentTipSelectionFragment) as PaymentTipSelectionFragment?
                            val tipViewModel = tipFragment?.getTipViewModel()
                            // If the tip fragment is not attached, the field state is left
                            // unchanged for this emission.
                            if (tipViewModel != null) {
                                val matchesPredefined = tipViewModel.preCalculatedTipOptions.any { option ->
                                    val optionAmount = option.tipAmount?.amountDouble
                                    // Amounts within 0.01 are treated as equal, so rounding in the
                                    // API tip does not hide a predefined match.
                                    optionAmount != null && kotlin.math.abs(optionAmount - currentTip.amountDouble) < 0.01
                                }

                                if (matchesPredefined) {
                                    // Tip matches predefined option - disable EditText
                                    LogInstrumentation.d("TipFlow", "PaymentSelectionV2.order observer - tip matches predefined button after API, disabling EditText")
                                    // The selection is updated first, then editing is disabled,
                                    // then the text is written. This way the field shows the
                                    // predefined amount as read-only.
                                    tipViewModel.updateSelectionFromSelectedTip(currentTip)
                                    updateTipAmountEditTextEnabled(false)
                                    updateTipAmountDisplay(currentTip, false)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    d1_2.x("PaymentSelectionV2.order observer - error hiding ProgressDialogFragment: ", e.message, "TipFlow", e)
                }
            }

            // Custom tip API call completed - reset flag
            isCustomTipApiCallInProgress = false
            LogInstrumentation.d("TipFlow", "PaymentSelectionV2.order observer - custom tip API call completed, resetting flag")

            // Hide tip update loading when order is updated
            showTipUpdateLoading(false)

            // Clear focus from the EditText when API call completes to remove cursor
            binding.tipAmountEditText.clearFocus()

            // Editing ends in two stages. After 1 s, the flag is cleared if the field is unfocused
            // and disabled. If the field is unfocused but still enabled, a second check 3 s later
            // clears it only if it is still unfocused. A focused field keeps the flag.
            if (isUserActivelyEditingTip) {
                // Don't reset flag immediately - wait a bit
                binding.tipAmountEditText.postDelayed({
                    // Posted runnables can run after the view is destroyed. Reading binding then
                    // would throw, because it unwraps _binding.
                    if (isAdded && !isDetached && view != null && _binding != null) {
                        if (!binding.tipAmountEditText.isFocused && !binding.tipAmountEditText.isEnabled) {
                            isUserActivelyEditingTip = false
                            paymentSelectionViewModel.setUserEditingTip(false)
                            LogInstrumentation.d("TipFlow", "PaymentSelectionV2.order observer - user finished editing tip, resetting flag after API completion")
                        } else if (!binding.tipAmountEditText.isFocused) {
                            binding.tipAmountEditText.postDelayed({
                                if (isAdded && !isDetached && view != null && _binding != null && !binding.tipAmountEditText.isFocused) {
                                    isUserActivelyEditingTip = false
                                    paymentSelectionViewModel.setUserEditingTip(false)
                                    LogInstrumentation.d("TipFlow", "PaymentSelectionV2.order observer - user finished editing tip (delayed), resetting flag")
                                }
                            }, 3000)
                        }
                    }
                }, 1000)
            }

            // Update cart total display
            updateCartTotal()
        }
    }
    
    /**
     * isEditable sets the enabled state only. Focus and keyboard handling are done in
     * updateTipAmountEditTextEnabled.
     */
    private fun updateTipAmountDisplay(tip: Currency?, isEditable: Boolean) {
        binding.tipAmountEditText.apply {
            isEnabled = isEditable
            
            // Only update text if user is NOT actively editing
            // If user is editing, preserve their input by not modifying the text
            if (!isUserActivelyEditingTip) {
                // A null tip is shown as a zero amount.
                val displayTip = tip ?: Currency(0.0)
                val newText = displayTip.toString()
                // Set flag to mark this as a programmatic text change
                isProgrammaticTextUpdate = true
                setText(newText)
                // Clear flag on the next UI loop
                post {
                    isProgrammaticTextUpdate = false
                }
            } else {
                // If user is editing and we're switching to predefined tip, force disable and reset flags
                if (!isEditable) {
                    isEnabled = false
                    isUserActivelyEditingTip = false
                    paymentSelectionViewModel.setUserEditingTip(false)
                    LogInstrumentation.d("TipFlow", "PaymentSelectionV2.updateTipAmountDisplay - switching to predefined tip, forcing disable and resetting editing flag")
                } else {
                    LogInstrumentation.d("TipFlow", "PaymentSelectionV2.updateTipAmountDisplay - user is actively editing, preserving user input")
                }
            }
        }
    }
    
    /**
     * Updates the tip amount EditText enabled/disabled state
     * When disabled, clears focus, makes it non-focusable, and hides keyboard
     * When enabled, makes it focusable; with [showCursor] it requests focus and shows the keyboard,
     * otherwise it clears focus and hides the keyboard
     * @param showCursor Only request focus and show keyboard when explicitly requested (e.g., from manual user click on EditText)
     */
    private fun updateTipAmountEditTextEnabled(enabled: Boolean, showCursor: Boolean = false) {
        try {
            // The method does nothing once the view or binding is gone, because it is called from
            // observers and posted callbacks.
            if (!isAdded || isDetached || view == null || _binding == null) {
                LogInstrumentation.w("TipFlow", "PaymentSelectionV2.updateTipAmountEditTextEnabled - fragment not in valid state, skipping")
                return
            }
            
            binding.tipAmountEditText.isEnabled = enabled
            
            if (enabled) {
                // Only a manual click passes showCursor. It is also the only path here that marks
                // the user as actively editing.
                if (showCursor) {
                    // Make EditText focusable and open keyboard with cursor for typing
                    binding.tipAmountEditText.isFocusable = true
                    binding.tipAmountEditText.isFocusableInTouchMode = true
                    binding.tipAmountEditText.isClickable = true
                    // User is now actively editing
                    isUserActivelyEditingTip = true
                    paymentSelectionViewModel.setUserEditingTip(true)
                    // Request focus to show cursor and allow typing
                    binding.tipAmountEditText.requestFocus()
                    // Move cursor to the end and show keyboard once the UI is ready
                    binding.tipAmountEditText.post {
                        if (isAdded && !isDetached && view != null && _binding != null) {
                            val text = binding.tipAmountEditText.text
                            val length = text?.length ?: 0
                            binding.tipAmountEditText.setSelection(length)
                            try {
                                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                imm.showSoftInput(binding.tipAmountEditText, InputMethodManager.SHOW_IMPLICIT)
                            } catch (e: Exception) {
                                d1_2.x("PaymentSelectionV2.updateTipAmountEditTextEnabled - error showing keyboard: ", e.message, "TipFlow", e)
                            }
                            LogInstrumentation.d("TipFlow", "PaymentSelectionV2.updateTipAmountEditTextEnabled - enabled tip editing with focus, cursor at position $length, and keyboard (manual click)")
                        }
                    }
                    LogInstrumentation.d("TipFlow", "PaymentSelectionV2.updateTipAmountEditTextEnabled - enabled tip editing with focus and keyboard (manual click)")
                } else {
                    // Automatic selection - keep focusable so user can click to enable editing
                    // Just ensure it doesn't auto-focus (don't call requestFocus)
                    binding.tipAmountEditText.isFocusable = true
                    binding.tipAmountEditText.isFocusableInTouchMode = true
                    binding.tipAmountEditText.isClickable = true
                    // Ensure no focus is set (defensive - in case it was auto-focused)
                    if (binding.tipAmountEditText.isFocused) {
                        binding.tipAmountEditText.clearFocus()
                    }
                    // Ensure keyboard is hidden
                    try {
                        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(binding.tipAmountEditText.windowToken, 0)
                    } catch (e: Exception) {
                        LogInstrumentation.e("TipFlow", "PaymentSelectionV2.updateTipAmountEditTextEnabled - error hiding keyboard: ${e.message}", e)
                    }
                    LogInstrumentation.d("TipFlow", "PaymentSelectionV2.updateTipAmountEditTextEnabled - enabled tip editing without focus (automatic selection, user can click to edit)")
                }
            } else {
                // Later, reset the editing flag if the EditText is still unfocused and disabled
                binding.tipAmountEditText.postDelayed({
                    if (isAdded && !isDetached && view != null && _binding != null &&
                        !binding.tipAmountEditText.isFocused && !binding.tipAmountEditText.isEnabled
                    ) {
                        isUserActivelyEditingTip = false
                        paymentSelectionViewModel.setUserEditingTip(false)
                        LogInstrumentation.d("TipFlow", "PaymentSelectionV2.updateTipAmountEditTextEnabled - user finished editing, resetting flag")
                    }
                }, 1000)
                
                // Clear focus and make non-focusable
                binding.tipAmountEditText.isFocusable = false
                binding.tipAmountEditText.isFocusableInTouchMode = false
                binding.tipAmountEditText.isClickable = false
                binding.tipAmountEditText.clearFocus()
                // Hide keyboard immediately
                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(binding.tipAmountEditText.windowToken, 0)
            }
            LogInstrumentation.d("TipFlow", "PaymentSelectionV2.updateTipAmountEditTextEnabled - set tipAmountEditText enabled=$enabled")
        } catch (e: Exception) {
            d1_2.x("PaymentSelectionV2.updateTipAmountEditTextEnabled - error: ", e.message, "TipFlow", e)
        }
    }
    
    /**
     * The guards are checked in order: re-entrancy or initialization, manual click, pending custom
     * tip call, then active editing. If any one is set, the method returns with the selection and
     * field unchanged.
     */
    private fun updateTipFragmentSelection(selectedTip: Currency?) {
        // Don't update during initialization or if already updating
        if (isUpdatingTipSelection || isInitializing) {
            LogInstrumentation.d("TipFlow", "PaymentSelectionV2.updateTipFragmentSelection - skipping update (updating=$isUpdatingTipSelection, initializing=$isInitializing)")
            return
        }
        
        // Check if this was triggered by a manual user click - if so, skip auto-selection
        if (isManualUserClick) {
            LogInstrumentation.d("TipFlow", "PaymentSelectionV2.updateTipFragmentSelection - manual user click detected, skipping auto-selection")
            return
        }
        
        // Check if this tip came from a custom tip API call - if so, skip auto-selection
        if (isCustomTipApiCallInProgress) {
            LogInstrumentation.d("TipFlow", "PaymentSelectionV2.updateTipFragmentSelection - custom tip API call in progress, skipping auto-selection")
            return
        }
        
        // Don't auto-select if user is actively editing - preserve their input
        if (isUserActivelyEditingTip) {
            LogInstrumentation.d("TipFlow", "PaymentSelectionV2.updateTipFragmentSelection - user is actively editing tip, skipping auto-selection to preserve user input")
            return
        }
        
        // Without the child tip fragment or its view model, nothing is selected or enabled.
        val tipFragment = childFragmentManager.findFragmentById(R.id.paymentTipSelectionFragment) as PaymentTipSelectionFragment?
        val tipViewModel = tipFragment?.getTipViewModel() ?: return

        // Check if this tip amount matches a predefined tip option
        val matchesPredefined = tipViewModel.preCalculatedTipOptions.any { option ->
            val optionAmount = option.tipAmount?.amountDouble
            // A null selectedTip is compared as 0.0, so a predefined option of zero counts as a
            // match for it. Amounts within a cent are treated as equal; for example, 2.999 matches
            // an option of 3.00.
            optionAmount != null && kotlin.math.abs(optionAmount - (selectedTip?.amountDouble ?: 0.0)) < 0.01
        }

        // No predefined option matches a positive tip: select position 3 and enable editing
        if (selectedTip != null && selectedTip.amountDouble > 0.0 && !matchesPredefined) {
            // Set flag to prevent triggering updates during our programmatic change
            isUpdatingTipSelection = true
            // Any positive tip that no predefined option matches selects position 3 and leaves the
            // field editable. isUpdatingTipSelection is raised around this change so that a
            // re-entrant call to updateTipFragmentSelection returns at the first guard.
            tipViewModel.selectedPosition.k(3)
            isUpdatingTipSelection = false
            // The active-editing guard above has already returned, so this call always rewrites
            // the text with selectedTip.
            updateTipAmountDisplay(selectedTip, true)
            updateTipAmountEditTextEnabled(true, false)
            return
        }

        // Otherwise, update the view model to match the selected tip
        isUpdatingTipSelection = true
        // The editing flag is cleared after the selection change and before the display update, so
        // the predefined amount replaces any typed text.
        tipViewModel.updateSelectionFromSelectedTip(selectedTip)
        isUpdatingTipSelection = false
        LogInstrumentation.d("TipFlow", "PaymentSelectionV2.updateTipFragmentSelection - predefined tip auto-selected, disabling EditText")
        // Reset editing state and disable EditText when predefined tip is selected
        isUserActivelyEditingTip = false
        paymentSelectionViewModel.setUserEditingTip(false)
        updateTipAmountEditTextEnabled(false)
        // Update display when switching to predefined tip
        updateTipAmountDisplay(selectedTip, false)
    }

    companion object
}
