package com.elterix.android.orders.posDesignFlow.payment.paymentSelection

import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.d1_2
import com.elterix.android.bookerobject.Currency
import com.elterix.android.orders.posDesignFlow.payment.ngp.CreditCardEntryType
import com.elterix.android.orders.posDesignFlow.payment.showAlertDialog
import com.elterix.bookerandroid.R
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import session.AppSession
import a.NavigationHelper
import n6.PaymentSelectionBinding

class PaymentSelectionFragmentV2 : Fragment() {
    
    private var _binding: PaymentSelectionBinding? = null

    private var isProgrammaticTextUpdate = false
    private var lastApiTipAmount: Double? = null
    private var isUserActivelyEditingTip = false
    private var isInitializing = false
    
    /** Tracks whether the edit text was enabled before loading started (to restore correct state) */
    private var wasEditTextEnabledBeforeLoading: Boolean = false
    
    /** Handler for timeout guard to ensure loading indicator always disappears */
    private var tipUpdateLoadingHandler: Handler? = null

    /**
     * Controls the visibility of the tip selection section.
     * Shows the tip section only if tips are enabled in the payment settings, the location
     * feature settings check passes, the tip selection feature is enabled and a tip can be added.
     */
    private fun setupTipVisibility() {
        val isTipFeatureEnabled = AppSession.getInstance().paymentSettings.isTipsEnabled &&
                d1_2.B("getLocationFeatureSettings(...)") &&
                paymentSelectionViewModel.isEnableTipSelectionFeature &&
                canAddTip

        // GONE also removes the section's layout space, unlike INVISIBLE.
        binding.rootLayout.findViewById<View>(R.id.tipSectionContainer).visibility =
            if (isTipFeatureEnabled) View.VISIBLE else View.GONE
    }
    
    private fun showConfirmRemoveAuthorizedPaymentDialog(paymentId: Int){
        LogInstrumentation.d("PaymentFlow", "[PaymentSelectionFragmentV2] showConfirmRemoveAuthorizedPaymentDialog - paymentId=$paymentId")
        val removeAuthorizedPaymentDialog = AlertDialog.Builder(requireActivity(), R.style.BookerAlertStyle).create()

        removeAuthorizedPaymentDialog.setTitle(R.string.remove_authorized_payment_title)
        removeAuthorizedPaymentDialog.setMessage(getString(R.string.remove_authorized_payment_message))
        removeAuthorizedPaymentDialog.setButton(DialogInterface.BUTTON_POSITIVE ,
            getString(R.string.Global_Yes),
            DialogInterface.OnClickListener { di, _ ->
                LogInstrumentation.d("PaymentFlow", "[PaymentSelectionFragmentV2] User confirmed removal of authorized payment - paymentId=$paymentId")
                // Removing an authorized payment passes true. The order-item removal uses the
                // default second argument.
                paymentSelectionViewModel.removePayment(paymentId, true)
                di.dismiss()
            })

        removeAuthorizedPaymentDialog.setButton(DialogInterface.BUTTON_NEGATIVE ,getString(R.string.remember_me_cancel),DialogInterface.OnClickListener { di, p1 -> di.dismiss() })
        // With cancel disabled, back press and outside taps do nothing; the user must pick Yes or
        // Cancel.
        removeAuthorizedPaymentDialog.setCancelable(false)
        // getButton returns null until the dialog is shown, so the default selection is applied in
        // the show listener.
        removeAuthorizedPaymentDialog.setOnShowListener { di ->
            removeAuthorizedPaymentDialog.getButton(DialogInterface.BUTTON_POSITIVE).setSelected(true)
            removeAuthorizedPaymentDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setSelected(false)
        }
        removeAuthorizedPaymentDialog.show()

    }

    private fun showConfirmRemovePaymentFromOrderItemDialog(paymentId: Int){
        // Warning you if removing the tip payment should you will also remove the tips added
        val removeOrderItemDialog = AlertDialog.Builder(requireActivity(), R.style.BookerAlertStyle).create()

        removeOrderItemDialog.setTitle(R.string.remove_the_payment)
        removeOrderItemDialog.setMessage(getString(R.string.any_tip_added_will_also_removed))
        removeOrderItemDialog.setButton(DialogInterface.BUTTON_POSITIVE,getString(R.string.Global_Yes),  DialogInterface.OnClickListener { dialog, p1 ->
            paymentSelectionViewModel.removePayment(paymentId)
            dialog.dismiss()
        })
        removeOrderItemDialog.setButton(DialogInterface.BUTTON_NEGATIVE ,getString(R.string.remember_me_cancel),DialogInterface.OnClickListener { dismiss, p1 ->
            dismiss.dismiss()
        } )
        // Cancel is disabled here as well, so the tip-removal warning needs an explicit answer.
        removeOrderItemDialog.setCancelable(false)
        removeOrderItemDialog.setOnShowListener { di ->
            removeOrderItemDialog.getButton(DialogInterface.BUTTON_POSITIVE).setSelected(true)
            removeOrderItemDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setSelected(false)
        }
        removeOrderItemDialog.show()
    }

    /**
     * Manages the visibility of tip update loading indicator.
     * Handles edge cases:
     * - Rapid successive calls (pending timeouts are cancelled)
     * - Fragment destroyed states (prevents crashes)
     * - Proper state restoration when hiding loading
     */

    private fun showTipUpdateLoading(show: Boolean) {
        // Every exception is caught and logged, so neither callers nor the timeout callback can
        // crash the fragment from here.
        try {
            // Guard: Check if fragment is in valid state
            if (!isAdded || isDetached || view == null || _binding == null) {
                LogInstrumentation.w("TipFlow", "PaymentSelectionV2.showTipUpdateLoading - fragment not in valid state, skipping UI update")
                return
            }

            if (show) {
                LogInstrumentation.d("TipFlow", "PaymentSelectionV2.showTipUpdateLoading - showing loading indicator")
                try {
                    // Store current enabled state before disabling
                    wasEditTextEnabledBeforeLoading = binding.tipAmountEditText.isEnabled
                    binding.tipAmountEditText.isEnabled = false
                    // The lowered alpha is restored to 1.0 only by the hide branch.
                    binding.tipAmountEditText.alpha = 0.6f // Visual feedback that it's disabled
                    LogInstrumentation.d("TipFlow", "PaymentSelectionV2.showTipUpdateLoading - EditText was enabled=$wasEditTextEnabledBeforeLoading before loading")
                } catch (e: Exception) {
                    LogInstrumentation.e("TipFlow", "PaymentSelectionV2.showTipUpdateLoading - error updating UI state: ${e.message}", e)
                }
                
                // Guard: Handle timeout to ensure loading always disappears
                // If API call takes too long (> 10 seconds), automatically hide loading
                tipUpdateLoadingHandler?.removeCallbacksAndMessages(null)
                try {
                    // On a thread without a looper, myLooper() is null, so the timeout falls back
                    // to the main looper and the hide callback runs on the UI thread.
                    val looper = Looper.myLooper() ?: Looper.getMainLooper()
                    tipUpdateLoadingHandler = Handler(looper).apply {
                        postDelayed({
                            try {
                                LogInstrumentation.w("TipFlow", "PaymentSelectionV2.showTipUpdateLoading - timeout reached, hiding loading")
                                // After 10000 ms this takes the hide branch, which restores the
                                // enabled state saved when loading began.
                                showTipUpdateLoading(false)
                            } catch (e: Exception) {
                                d1_2.x("PaymentSelectionV2.showTipUpdateLoading - error in timeout callback: ", e.message, "TipFlow", e)
                            }
                        }, 10000) // 10 second timeout
                    }
                } catch (e: Exception) {
                    LogInstrumentation.e("TipFlow", "PaymentSelectionV2.showTipUpdateLoading - error creating timeout handler: ${e.message}", e)
                    // Continue anyway - loading will still work, just without timeout guard
                }
            } else {
                LogInstrumentation.d("TipFlow", "PaymentSelectionV2.showTipUpdateLoading - hiding loading indicator")
                // Guard: Cancel any pending timeout
                tipUpdateLoadingHandler?.removeCallbacksAndMessages(null)
                
                try {
                    // Restore EditText to enabled state (restore previous state instead of always enabling)
                    binding.tipAmountEditText.isEnabled = wasEditTextEnabledBeforeLoading
                    // Alpha always returns to 1.0, even when the field was already disabled before
                    // loading.
                    binding.tipAmountEditText.alpha = 1.0f // Restore normal alpha
                    LogInstrumentation.d("TipFlow", "PaymentSelectionV2.showTipUpdateLoading - restored EditText enabled=$wasEditTextEnabledBeforeLoading")
                } catch (e: Exception) {
                    LogInstrumentation.e("TipFlow", "PaymentSelectionV2.showTipUpdateLoading - error restoring UI state: ${e.message}", e)
                }
            }
        } catch (e: Exception) {
            d1_2.x("PaymentSelectionV2.showTipUpdateLoading - unexpected error: ", e.message, "TipFlow", e)
        }
    }

    private fun showWarning() {
        context?.showAlertDialog(
            getString(R.string.has_partial_payment_navigation_error),
            null,  // No title
            getString(R.string.yes),
            getString(R.string.no),
            false,
            { dialog, _ ->
                dialog.dismiss()
                // A null value takes the back-stack path, not the single-order exit.
                if (posViewModel.viewSingleOrder.d() == true) {
                    AppSession.exitSingleOrderView()
                } else {
                    // Pop the back stack up to and including the cart fragment
                    NavigationHelper.findNavController(this).popBackStack(R.id.cartFragment, true, false)
                }

            },
            { dialog, _ -> dialog.dismiss() }

        )
    }
    
    /**
     * Whether credit card payments are offered. Without the location feature settings check,
     * processor 9 is excluded.
     */
    private fun supportsCreditCards(): Boolean {
        return if (d1_2.B("getLocationFeatureSettings(...)")) {
            AppSession.getInstance().paymentSettings.isAcceptCreditCards
        } else {
            AppSession.getInstance().paymentSettings.isAcceptCreditCards && creditCardProcessor != 9L
        }
    }
    
    /**
     * Navigate to swipe credit card flow (card reader entry type).
     * If the location feature settings check passes and a tip can be added, navigate to tip selection first.
     * Otherwise, navigate directly to swipe credit card payment fragment.
     */
    private fun swipeCreditCard() {
        // The return stops a second navigation to the swipe payment screen after the tip screen is
        // opened.
        if (d1_2.B("getLocationFeatureSettings(...)") && canAddTip) {
            NavigationHelper.findNavController(this).navigate(
                PaymentSelectionFragmentDirections.actionDefaultPaymentFragmentToVantiveSelectTipFragment(
                    CreditCardEntryType.READER
                )
            )
            return
        }

        NavigationHelper.findNavController(this).navigate(
            PaymentSelectionFragmentDirections.actionDefaultPaymentFragmentToVantiveSwipeCreditCardPaymentFragment()
        )
    }

    companion object {
        /**
         * Handles a change of the tip amount typed by the user.
         * Updates the ViewModel only (no API calls while typing).
         */
        private fun onTipAmountChanged(fragment: PaymentSelectionFragmentV2, tipAmount: Currency?) {
            // The outer catch means an exception in the text-change callback is only logged and
            // never propagates.
            try {
                // Edge case: Guard if fragment is not in valid state
                if (!fragment.isAdded || fragment.isDetached || fragment.view == null) {
                    LogInstrumentation.w("TipFlow", "PaymentSelectionV2.setupTipAmountDisplay - fragment not in valid state during text change, skipping")
                    return
                }

                // Mark that user is actively editing (typing/deleting)
                // Only set if this is a user edit (not programmatic), not initializing, and field is enabled
                if (!fragment.isProgrammaticTextUpdate && !fragment.isInitializing && fragment.binding.tipAmountEditText.isEnabled) {
                    // The ViewModel is told only when the flag turns on, not on every keystroke.
                    if (!fragment.isUserActivelyEditingTip) {
                        fragment.isUserActivelyEditingTip = true
                        fragment.paymentSelectionViewModel.setUserEditingTip(true)
                        LogInstrumentation.d("TipFlow", "PaymentSelectionV2.setupTipAmountDisplay - user started editing tip (NO API CALL - typing in progress)")
                    }
                } else {
                    LogInstrumentation.d("TipFlow", "PaymentSelectionV2.setupTipAmountDisplay - skipping user editing flag (programmatic=${fragment.isProgrammaticTextUpdate}, initializing=${fragment.isInitializing}, enabled=${fragment.binding.tipAmountEditText.isEnabled})")
                }

                // Reject missing, NaN, infinite and negative amounts
                val amountDouble = tipAmount?.amountDouble
                val amount = if (amountDouble == null) {
                    null
                } else if (amountDouble.isNaN()) {
                    LogInstrumentation.w("TipFlow", "PaymentSelectionV2.setupTipAmountDisplay - NaN amount detected in text watcher")
                    null
                } else if (amountDouble.isInfinite()) {
                    LogInstrumentation.w("TipFlow", "PaymentSelectionV2.setupTipAmountDisplay - infinite amount detected in text watcher")
                    null
                } else if (amountDouble < 0.0) {
                    LogInstrumentation.w("TipFlow", "PaymentSelectionV2.setupTipAmountDisplay - negative amount detected in text watcher: $amountDouble")
                    null
                } else {
                    // A valid amount is passed through as the same Currency object. Rejected input
                    // reaches the ViewModel as null.
                    tipAmount
                }

                // Update ViewModel amount while user types
                // NO API CALL happens here - API will only be called when keyboard closes or Done button clicked
                try {
                    fragment.paymentSelectionViewModel.setSelectedTip(amount)
                    LogInstrumentation.d("TipFlow", "PaymentSelectionV2.setupTipAmountDisplay - tip amount updated in ViewModel to ${amount?.amountDouble} (NO API CALL - user is typing)")
                } catch (e: Exception) {
                    LogInstrumentation.e("TipFlow", "PaymentSelectionV2.setupTipAmountDisplay - error setting selected tip: ${e.message}", e)
                }
            } catch (e: Exception) {
                d1_2.x("PaymentSelectionV2.setupTipAmountDisplay - error in text watcher callback: ", e.message, "TipFlow", e)
            }
        }

        /**
         * Handles the keyboard "Done" action: calls the tip update API and hides the keyboard.
         */
        private fun onTipEditorAction(
            fragment: PaymentSelectionFragmentV2,
            v: TextView,
            actionId: Int,
            event: KeyEvent?
        ): Boolean {
            // Returning true consumes the Done action. Any other action returns false, so default
            // editor handling still runs.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                LogInstrumentation.d("TipFlow", "PaymentSelectionV2.setupTipAmountDisplay - keyboard Done button clicked")
                // Done always calls the API, without the 0.01 change check used on focus loss.
                fragment.callUpdateTipAPI(fragment.paymentSelectionViewModel.getSelectedTip())
                val imm = fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
                v.clearFocus()
                return true
            }
            return false
        }

        private fun onTipFocusChanged(fragment: PaymentSelectionFragmentV2, v: View, hasFocus: Boolean) {
            if (hasFocus) {
                // Edge case: User focuses/taps on the field (opens keyboard)
                // Mark that user is actively editing
                if (!fragment.isUserActivelyEditingTip) {
                    // Gaining focus sets the flag without checking the programmatic or enabled
                    // state, unlike the text-change path.
                    fragment.isUserActivelyEditingTip = true
                    fragment.paymentSelectionViewModel.setUserEditingTip(true)
                    LogInstrumentation.d(
                        "TipFlow",
                        "PaymentSelectionV2.setupTipAmountDisplay - user gained focus, setting editing flag"
                    )
                }
            } else {
                // Edge case: User loses focus (keyboard closes or clicks elsewhere)
                // This triggers the tip update API call when the amount changed
                if (fragment.isUserActivelyEditingTip && !fragment.isProgrammaticTextUpdate) {
                    LogInstrumentation.d(
                        "TipFlow",
                        "PaymentSelectionV2.setupTipAmountDisplay - user lost focus (keyboard closed), calling API with current tip amount"
                    )

                    // Edge case: Ensure keyboard is hidden before API call
                    try {
                        val imm =
                            fragment.requireContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(v.windowToken, 0)
                        LogInstrumentation.d(
                            "TipFlow",
                            "PaymentSelectionV2.setupTipAmountDisplay - keyboard hidden on focus loss"
                        )
                    } catch (e: Exception) {
                        d1_2.x(
                            "PaymentSelectionV2.setupTipAmountDisplay - error hiding keyboard: ",
                            e.message,
                            "TipFlow",
                            e
                        )
                    }

                    // Edge case: Verify current tip amount before API call
                    val currentTip = fragment.paymentSelectionViewModel.getSelectedTip()
                    // A missing tip counts as 0.0, so clearing the field after an API amount of
                    // 0.0 makes no call.
                    val currentTipAmount = currentTip?.amountDouble ?: 0.0

                    // With no previous API amount the call always happens. Otherwise it is skipped
                    // when the change is 0.01 or less, e.g. last 5.00 and now 5.005 is skipped,
                    // while 5.02 calls the API.
                    if (fragment.lastApiTipAmount == null || Math.abs(currentTipAmount - (fragment.lastApiTipAmount
                            ?: 0.0)) > 0.01
                    ) { // Small threshold to avoid floating point precision issues
                        LogInstrumentation.d(
                            "TipFlow",
                            "PaymentSelectionV2.setupTipAmountDisplay - tip amount changed ($currentTipAmount), calling API"
                        )
                        fragment.callUpdateTipAPI(currentTip)
                    } else {
                        LogInstrumentation.d(
                            "TipFlow",
                            "PaymentSelectionV2.setupTipAmountDisplay - tip amount unchanged ($currentTipAmount), skipping API call"
                        )
                    }
                } else {
                    LogInstrumentation.d(
                        "TipFlow",
                        "PaymentSelectionV2.setupTipAmountDisplay - focus lost but not calling API (isUserActivelyEditingTip=${fragment.isUserActivelyEditingTip}, isProgrammaticTextUpdate=${fragment.isProgrammaticTextUpdate})"
                    )
                }

                // Reset the editing flag after a short delay
                v.postDelayed({
                    resetTipEditingFlag(fragment, v)
                }, 2000)
            }
        }

        private fun clearProgrammaticTextUpdate(fragment: PaymentSelectionFragmentV2) {
            // The flag is cleared only while the fragment and its binding are alive; otherwise it
            // is left as it is.
            if (fragment.isAdded && !fragment.isDetached && fragment.view != null && fragment._binding != null) {
                fragment.isProgrammaticTextUpdate = false
            }
        }

        private fun resetTipEditingFlag(
            fragment: PaymentSelectionFragmentV2,
            v: View?
        ) {
            // Every condition must hold: the fragment is attached, the binding exists, the view is
            // unfocused and the tip field is disabled. If any fails, the editing flag is kept.
            if (fragment.isAdded && !fragment.isDetached && v != null &&
                fragment._binding != null && !v.isFocused && !fragment.binding.tipAmountEditText.isEnabled
            ) {
                fragment.isUserActivelyEditingTip = false
                fragment.paymentSelectionViewModel.setUserEditingTip(false)
                LogInstrumentation.d(
                    "TipFlow",
                    "PaymentSelectionV2.setupTipAmountDisplay - user lost focus, resetting editing flag"
                )
            }
        }

    }

}
