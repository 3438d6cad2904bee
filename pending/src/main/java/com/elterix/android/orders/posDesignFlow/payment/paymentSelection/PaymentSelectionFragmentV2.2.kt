package com.elterix.android.orders.posDesignFlow.payment.paymentSelection

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.elterix.android.bookerobject.BKRPOSPaymentType
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.FeatureSettings
import com.elterix.android.bookerobject.PaymentItem
import com.elterix.android.orders.ProgressDialogFragment
import com.elterix.android.orders.posDesignFlow.payment.isSupportedProcessorForBullet
import com.elterix.android.orders.posDesignFlow.payment.isV2
import com.elterix.bookerandroid.R
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation

/**
 * Tip edits reach updateTipInOrder either immediately through callUpdateTipAPI or after a 1.5 s
 * pause through callUpdateTipAPIWithDebounce. Both paths skip amounts within 0.01 of the last one
 * sent.
 */
@Instrumented
class PaymentSelectionFragmentV2 : Fragment(), TraceFieldInterface {
    companion object {
        // Tip update operation constants
        private const val DEBOUNCE_API_MILLIS_INTERVAL = 1500L
    }

            /**
             * Immediately executes the API call with the given amount after debounce completes.
             *
             * @param amount Currency amount to update in the order.
             */
            private fun executeDebouncedTipUpdate(amount: Currency?) {
                // This runs from the debounce handler about 1.5 s after scheduling, and the
                // fragment may have been removed in the meantime. So the state check from
                // scheduling time is repeated here.
                try {
                    // Additional safety check before executing debounced API call
                    if (!isAdded || isDetached || view == null) {
                        LogInstrumentation.w("TipFlow", "PaymentSelectionV2.callUpdateTipAPIWithDebounce - fragment not in valid state during execution, aborting")
                        return
                    }
        
                    // Extract amount with proper null handling
                    val newAmount = amount?.getAmountDouble() ?: 0.0
        
                    // Check if this matches the last API call that was executed
                    if (lastApiTipAmount != null && !(kotlin.math.abs(newAmount - lastApiTipAmount!!) > 0.01)) {
                        // A difference of 0.01 or less counts as unchanged. A NaN amount also
                        // counts as unchanged, because NaN fails the > test and the negation turns
                        // that into a skip. For example, after 12.50 was sent, 12.505 is skipped
                        // and 12.52 is sent.
                        LogInstrumentation.d("TipFlow", "PaymentSelectionV2.callUpdateTipAPIWithDebounce - amount unchanged during debounce, skipping API call")
                        return
                    }
        
                    LogInstrumentation.d("TipFlow", "PaymentSelectionV2.callUpdateTipAPIWithDebounce - executing API call for amount: $newAmount (user stopped typing)")
        
                    // The flag is set before the dialog and its timeout, so the timeout sees a
                    // pending call. It is cleared by the timeout and by the catch below.
                    isCustomTipApiCallInProgress = true
                    showTipUpdateLoading(true)
        
                    // Show ProgressDialogFragment on this fragment and set a safety timeout to hide it
                    try {
                        ProgressDialogFragment.showDialog(requireActivity().supportFragmentManager, "PaymentSelectionFragment")
                        LogInstrumentation.d("TipFlow", "PaymentSelectionV2.callUpdateTipAPIWithDebounce - showing ProgressDialogFragment for tip update")
                        // The earlier call's 10 s timeout is cancelled before the handler is
                        // replaced. Otherwise that timeout could hide the dialog opened for this
                        // call too early.
                        tipUpdateProgressDialogHandler?.removeCallbacksAndMessages(null)
                        // myLooper() is null on a thread without a Looper. The main looper is used
                        // in that case.
                        tipUpdateProgressDialogHandler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
                        // This is a safety net. After 10000 ms, the dialog and the inline loading
                        // are cleared, but only if the call is still marked in progress.
                        tipUpdateProgressDialogHandler?.postDelayed({
                            try {
                                if (isCustomTipApiCallInProgress) {
                                    LogInstrumentation.w("TipFlow", "PaymentSelectionV2.callUpdateTipAPIWithDebounce - timeout reached, hiding ProgressDialogFragment")
                                    ProgressDialogFragment.hide("PaymentSelectionFragment")
                                    isCustomTipApiCallInProgress = false
                                    showTipUpdateLoading(false)
                                }
                            } catch (e: Exception) {
                                LogInstrumentation.e("TipFlow", "PaymentSelectionV2.callUpdateTipAPIWithDebounce - error in timeout handler: ${e.message}", e)
                            }
                        }, 10000L)
                    } catch (uiEx: Exception) {
                        // A failure to show the dialog is only logged. The API call below still
                        // goes out.
                        LogInstrumentation.e("TipFlow", "PaymentSelectionV2.callUpdateTipAPIWithDebounce - error showing ProgressDialogFragment: ${uiEx.message}", uiEx)
                    }
        
                    // The amount is recorded only after this returns. If this throws,
                    // lastApiTipAmount keeps its old value, so the same amount can be sent again.
                    paymentSelectionViewModel.updateTipInOrder(newAmount)
        
                    // Record the amount that was actually sent to the API
                    lastApiTipAmount = newAmount
                } catch (e: Exception) {
                    // The pending timeout is cancelled before the dialog is hidden, so it cannot
                    // act on a call that already failed.
                    LogInstrumentation.e("TipFlow", "PaymentSelectionV2.callUpdateTipAPIWithDebounce - error during API call execution: ${e.message}", e)
                    // Defensive cleanup: ensure ProgressDialogFragment hidden and pending timeout cancelled
                    try {
                        tipUpdateProgressDialogHandler?.removeCallbacksAndMessages(null)
                        ProgressDialogFragment.hide("PaymentSelectionFragment")
                        isCustomTipApiCallInProgress = false
                    } catch (cleanupEx: Exception) {
                        LogInstrumentation.e("TipFlow", "PaymentSelectionV2.callUpdateTipAPIWithDebounce - error hiding ProgressDialogFragment: ${cleanupEx.message}", cleanupEx)
                    }
                    // This sits outside the inner try, so the inline loading is cleared even when
                    // hiding the dialog throws.
                    showTipUpdateLoading(false)
                }
            }
        
                        /**
                         * This holds the pending debounced execution. Each debounced call removes
                         * its callbacks before scheduling again.
                         */
                        private var tipUpdateDebounceHandler: Handler? = null
                        /**
                         * This handler is shared by both tip paths, so a new update from either
                         * path cancels the other's pending timeout.
                         */
                        private var tipUpdateProgressDialogHandler: Handler? = null
                        /**
                         * This holds the last amount passed to updateTipInOrder. It is null until
                         * the first call, so the first positive amount is never skipped as
                         * unchanged.
                         */
                        private var lastApiTipAmount: Double? = null
        
                        // Set while a tip update call is pending; the timeout only hides the dialog then
                        private var isCustomTipApiCallInProgress = false
        
        
                        /**
                         * Calls the update tip API immediately without debouncing.
                         *
                         * It calls the API immediately when the amount changes, showing loading only during API calls.
                         *
                         * @param amount Currency amount to update in the order.
                         */
                        private fun callUpdateTipAPI(amount: Currency?) {
                            try {
                                // Safety check: ensure fragment is in valid state
                                if (!isAdded || isDetached || view == null) {
                                    LogInstrumentation.w("TipFlow", "PaymentSelectionV2.callUpdateTipAPI - fragment not in valid state, skipping API call")
                                    return
                                }
        
                                // Safe null handling for amount extraction
                                val newAmount = amount?.getAmountDouble() ?: 0.0
        
                                // Additional validation: ensure amount is valid number
                                val validAmount = when {
                                    // NaN has to be tested first. It fails both the < 0 and the >
                                    // 999999.99 tests, so without this branch it would reach the
                                    // else branch unchanged.
                                    newAmount.isNaN() -> {
                                        LogInstrumentation.w("TipFlow", "PaymentSelectionV2.callUpdateTipAPI - NaN amount detected, treating as 0")
                                        0.0
                                    }
                                    // This is checked before the cap, so positive infinity becomes
                                    // 0, not 999999.99.
                                    newAmount.isInfinite() -> {
                                        LogInstrumentation.w("TipFlow", "PaymentSelectionV2.callUpdateTipAPI - infinite amount detected, treating as 0")
                                        0.0
                                    }
                                    newAmount < 0 -> {
                                        LogInstrumentation.w("TipFlow", "PaymentSelectionV2.callUpdateTipAPI - negative amount detected: $newAmount, treating as 0")
                                        0.0
                                    }
                                    newAmount > 999999.99 -> {
                                        LogInstrumentation.w("TipFlow", "PaymentSelectionV2.callUpdateTipAPI - amount too large: $newAmount, capping at 999999.99")
                                        999999.99
                                    }
                                    else -> newAmount
                                }
        
                                // Only call API if amount is valid and changed from last call
                                if (validAmount > 0 && (lastApiTipAmount == null || kotlin.math.abs(validAmount - lastApiTipAmount!!) > 0.01)) {
                                    // This is reached only for a positive amount that differs from
                                    // the last sent one by more than 0.01. For example, after
                                    // 12.50 was sent, 12.505 is skipped and 12.52 goes out.
                                    LogInstrumentation.d("TipFlow", "PaymentSelectionV2.callUpdateTipAPI - calling API immediately for amount: $validAmount (changed from ${lastApiTipAmount ?: "null"})")
        
                                    isCustomTipApiCallInProgress = true
                                    showTipUpdateLoading(true)
        
                                    // Show ProgressDialogFragment for tip update
                                    try {
                                        ProgressDialogFragment.showDialog(requireActivity().supportFragmentManager, "PaymentSelectionFragment")
                                        LogInstrumentation.d("TipFlow", "PaymentSelectionV2.callUpdateTipAPI - showing ProgressDialogFragment for tip update")
        
                                        // Set timeout to hide progress dialog
                                        tipUpdateProgressDialogHandler?.removeCallbacksAndMessages(null)
                                        // This follows the same pattern as the debounced path: the
                                        // previous timeout is removed, then a new 10 s timeout is
                                        // posted.
                                        tipUpdateProgressDialogHandler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
                                        tipUpdateProgressDialogHandler?.postDelayed(
                                            object : Runnable {
                                                override fun run() {
                                                    try {
                                                        if (isCustomTipApiCallInProgress) {
                                                            LogInstrumentation.w("TipFlow", "PaymentSelectionV2.callUpdateTipAPI - timeout reached, hiding ProgressDialogFragment")
                                                            ProgressDialogFragment.hide("PaymentSelectionFragment")
                                                            isCustomTipApiCallInProgress = false
                                                            showTipUpdateLoading(false)
                                                        }
                                                    } catch (e: Exception) {
                                                        LogInstrumentation.e("TipFlow", "PaymentSelectionV2.callUpdateTipAPI - error in timeout handler: ${e.message}", e)
                                                    }
                                                }
                                            },
                                            10000L
                                        )
                                    } catch (uiEx: Exception) {
                                        // This is only logged, so updateTipInOrder below still
                                        // runs without a dialog.
                                        LogInstrumentation.e("TipFlow", "PaymentSelectionV2.callUpdateTipAPI - error showing ProgressDialogFragment: ${uiEx.message}", uiEx)
                                    }
        
                                    paymentSelectionViewModel.updateTipInOrder(validAmount)
        
                                    lastApiTipAmount = validAmount
                                } else if (validAmount <= 0) {
                                    // From this method, a zero or invalid amount never reaches
                                    // updateTipInOrder. Only the inline loading indicator is
                                    // cleared.
                                    LogInstrumentation.d("TipFlow", "PaymentSelectionV2.callUpdateTipAPI - amount is 0 or invalid, hiding loading")
                                    showTipUpdateLoading(false)
                                } else {
                                    LogInstrumentation.d("TipFlow", "PaymentSelectionV2.callUpdateTipAPI - amount unchanged ($validAmount), skipping API call")
                                }
                            } catch (e: Exception) {
                                // This catch leaves the dialog and any posted timeout as they are.
                                // Only the inline loading is cleared.
                                LogInstrumentation.e("TipFlow", "PaymentSelectionV2.callUpdateTipAPI - unexpected error: ${e.message}", e)
                                showTipUpdateLoading(false)
                            }
                        }
        
                        /**
                         * Calls the update tip API with a debounce time interval.
                         * The debounce delays the API call execution to avoid excessive calls during typing.
                         *
                         * @param amount Currency amount to update in the order.
                         * @deprecated Use callUpdateTipAPI instead.
                         */
                        @Deprecated("Use callUpdateTipAPI instead")
                        private fun callUpdateTipAPIWithDebounce(amount: Currency?) {
                            // Each call cancels the previous pending execution. Only the last
                            // amount within a 1.5 s quiet period is sent. For example, edits at 0
                            // s, 1.0 s and 2.0 s give a single execution at about 3.5 s.
                            try {
                                // Safety check: ensure fragment is in valid state
                                if (!isAdded || isDetached || view == null) {
                                    LogInstrumentation.w("TipFlow", "PaymentSelectionV2.callUpdateTipAPIWithDebounce - fragment not in valid state, skipping API call")
                                    return
                                }
                                // Cancel any pending API execution
                                tipUpdateDebounceHandler?.removeCallbacksAndMessages(null)
        
                                // Safe null handling for amount extraction
                                val newAmount = amount?.getAmountDouble() ?: 0.0
        
                                // Additional validation: ensure amount is valid number
                                val validAmount = when {
                                    newAmount.isNaN() -> {
                                        LogInstrumentation.w("TipFlow", "PaymentSelectionV2.callUpdateTipAPIWithDebounce - NaN amount detected, treating as 0")
                                        0.0
                                    }
                                    newAmount.isInfinite() -> {
                                        LogInstrumentation.w("TipFlow", "PaymentSelectionV2.callUpdateTipAPIWithDebounce - infinite amount detected, treating as 0")
                                        0.0
                                    }
                                    newAmount < 0 -> {
                                        LogInstrumentation.w("TipFlow", "PaymentSelectionV2.callUpdateTipAPIWithDebounce - negative amount detected: $newAmount, treating as 0")
                                        0.0
                                    }
                                    newAmount > 999999.99 -> {
                                        LogInstrumentation.w("TipFlow", "PaymentSelectionV2.callUpdateTipAPIWithDebounce - amount too large: $newAmount, capping at 999999.99")
                                        999999.99
                                    }
                                    else -> newAmount
                                }
        
                                // Early return for invalid amounts
                                if (validAmount <= 0) {
                                    // The pending execution was already cancelled above, so a zero
                                    // or invalid amount also drops any update scheduled by an
                                    // earlier call.
                                    LogInstrumentation.d("TipFlow", "PaymentSelectionV2.callUpdateTipAPIWithDebounce - amount is 0 or invalid, hiding loading")
                                    showTipUpdateLoading(false)
                                    return
                                }
        
                                // Check if amount actually changed (to avoid unnecessary API calls)
                                val hasChanged = lastApiTipAmount == null ||
                                    kotlin.math.abs(validAmount - lastApiTipAmount!!) > 0.01
        
                                // The amount is compared against the last sent amount at
                                // scheduling time. executeDebouncedTipUpdate compares again when
                                // it fires, because a call sent in between may already have
                                // recorded the same amount.
                                if (!hasChanged) {
                                    LogInstrumentation.d("TipFlow", "PaymentSelectionV2.callUpdateTipAPIWithDebounce - amount unchanged ($validAmount), skipping API call")
                                    return
                                }
        
                                LogInstrumentation.d("TipFlow", "PaymentSelectionV2.callUpdateTipAPIWithDebounce - scheduling API call for amount: $validAmount (changed from ${lastApiTipAmount ?: "null"}) (will execute after 1.5s of no typing)")
        
                                // Only delay the API call execution, not the UI updates
                                tipUpdateDebounceHandler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
                                // The previous handler's callbacks were removed above, so at most
                                // one debounced execution is pending at a time.
                                tipUpdateDebounceHandler?.postDelayed({ executeDebouncedTipUpdate(amount) }, DEBOUNCE_API_MILLIS_INTERVAL)
                            } catch (e: Exception) {
                                LogInstrumentation.e("TipFlow", "PaymentSelectionV2.callUpdateTipAPIWithDebounce - unexpected error: ${e.message}", e)
                                showTipUpdateLoading(false)
                            }
                        }

            /**
         * Creates different card tiles to display different card payment options based on
         * processor and settings.
         */
        private fun createCreditCardTiles() {
            // The container is cleared first, so calling this again rebuilds the tiles instead of
            // appending to them. Tiles are added in a fixed order: non-integrated, swipe, card
            // reader, manual. Several of them can show at once.
            binding.cardTilesContainer.removeAllViews()

            // Create non-integrated card tile
            if (FeatureSettings.getLocationFeatureSettings().isV2 &&
                paymentSettings.isAcceptCreditCards &&
                creditCardProcessor == 9L) {
                // The view is inflated with attachToRoot false, so the container's layout params
                // apply and addView below adds it exactly once.
                val view = layoutInflater.inflate(R.layout.cart_payment_type_tile_item_v2, binding.cardTilesContainer, false)
                val tileIcon = view.findViewById<ImageView>(R.id.tile_icon)
                // requireActivity() throws if the fragment is not attached to an activity.
                tileIcon.background = ContextCompat.getDrawable(requireActivity().applicationContext, R.drawable.ic_credit_card)
                val tileText = view.findViewById<TextView>(R.id.tile_text)
                tileText.text = this.getText(R.string.credit_card_non_integrated)
                view.setOnClickListener { v -> onNonIntegratedTileClick(v) }
                binding.cardTilesContainer.addView(view)
            }

            // Create swipe card tile
            if (paymentSettings.isAcceptCreditCards &&
                paymentSettings.isPaymentProcessorEnabled &&
                paymentSettings.processorMerchantId != null &&
                creditCardProcessor.isSupportedProcessorForBullet()) {
                // Unlike the non-integrated tile, this one does not check isV2. It requires an
                // enabled processor with a merchant id.
                val view = layoutInflater.inflate(R.layout.cart_payment_type_tile_item_v2, binding.cardTilesContainer, false)
                val tileIcon = view.findViewById<ImageView>(R.id.tile_icon)
                tileIcon.background = ContextCompat.getDrawable(requireActivity().applicationContext, R.drawable.ic_credit_card)
                val tileText = view.findViewById<TextView>(R.id.tile_text)
                tileText.text = this.getText(R.string.credit_card_swipe)
                val amountText = view.findViewById<TextView>(R.id.amount_text)
                amountText.text = getAmount(order, PaymentItem.PaymentType.EXTERNAL_CREDIT_CARD)
                view.setOnClickListener { v -> onSwipeTileClick(v) }
                binding.cardTilesContainer.addView(view)
            }

            // Create Card Reader tile
            if (paymentSettings.isAcceptCreditCards &&
                paymentSettings.isPaymentProcessorEnabled &&
                paymentSettings.processorMerchantId != null && creditCardProcessor == 7L) {
                // Only processor 7L gets this tile, and the tile sets no amount text.
                val view = layoutInflater.inflate(R.layout.cart_payment_type_tile_item_v2, binding.cardTilesContainer, false)
                val tileIcon = view.findViewById<ImageView>(R.id.tile_icon)
                tileIcon.background = ContextCompat.getDrawable(requireActivity().applicationContext, R.drawable.ic_credit_card)
                val tileText = view.findViewById<TextView>(R.id.tile_text)
                tileText.text = this.getText(R.string.card_reader_uc)
                view.setOnClickListener { v -> onReadTileClick(v) }
                binding.cardTilesContainer.addView(view)
            }

            // Create manual card tile
            if (paymentSettings.isAcceptCreditCards &&
                paymentSettings.isPaymentProcessorEnabled &&
                paymentSettings.processorMerchantId != null) {
                // The manual tile shows whenever the processor is enabled and has a merchant id,
                // for any processor value. Only its label differs for 7L.
                val view = layoutInflater.inflate(R.layout.cart_payment_type_tile_item_v2, binding.cardTilesContainer, false)
                val cardTileText = if (creditCardProcessor == 7L) {
                    getString(R.string.card_number_ngp)
                } else {
                    getString(R.string.enter_manually)
                }
                val tileIcon = view.findViewById<ImageView>(R.id.tile_icon)
                tileIcon.background = ContextCompat.getDrawable(requireActivity().applicationContext, R.drawable.ic_keyboard)
                val tileText = view.findViewById<TextView>(R.id.tile_text)
                tileText.text = cardTileText
                val amountText = view.findViewById<TextView>(R.id.amount_text)
                // This uses getAmountBKR with a BKRPOSPaymentType, while the swipe tile uses
                // getAmount with a PaymentItem.PaymentType.
                amountText.text = getAmountBKR(order, BKRPOSPaymentType.MANUAL_CC)
                view.setOnClickListener { v -> onManualTileClick(v) }
                binding.cardTilesContainer.addView(view)
            }
        }

                /**
                 * The clicked view is ignored. Each tile handler only starts its entry flow.
                 */
                private fun onNonIntegratedTileClick(v: View) {
                    nonIntegratedCreditCardEntry()
                }

        private fun onSwipeTileClick(v: View) { swipeCreditCard() }

        private fun onReadTileClick(v: View) { readCreditCard() }

                private fun onManualTileClick(v: View) {
                    manualCreditCardEntry()
                }
}
