/*
 * Drives the POS payment selection screen: it lists the payments and tips already on the order,
 * builds a tile for each payment type the settings allow, and navigates to the matching payment
 * screen on tap. A fragment-scoped PaymentSelectionViewModel supplies the order and progress
 * LiveData that trigger redraws, while a POSViewModel shared across the orders graph backs the
 * order property. Typed custom tips only update the view model; the tip API runs on the keyboard
 * Done action or on focus loss, guarded by a progress dialog and 10-second timeouts. onViewCreated
 * draws the screen, a posted updateUI wires the embedded tip fragment, and onDestroyView resets
 * the tip state.
 */
package com.elterix.android.orders.posDesignFlow.payment.paymentSelection

import android.os.Handler
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.navGraphViewModels
import com.elterix.android.bookerobject.CustomerCreditCard
import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.CurrencyTextWatcher
import com.elterix.android.orders.posDesignFlow.POSViewModel
import com.elterix.android.bookerobject.FeatureSettings
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.cart.CartAmountMath
import com.elterix.android.orders.posDesignFlow.payment.ZERO
import com.elterix.android.orders.posDesignFlow.payment.ngp.CreditCardEntryType
import com.elterix.android.orders.posDesignFlow.payment.ngp.paymentAmountSelection.PaymentAmountSelectionArgs
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.newrelic.agent.android.tracing.Trace
import databinding.PaymentSelectionV2Binding
import androidx.navigation.fragment.NavHostFragment
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elterix.android.bookerobject.BKRPOSPaymentType
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.PaymentItem
import com.elterix.android.orders.ProgressDialogFragment
import com.elterix.android.orders.posDesignFlow.payment.isSupportedProcessorForBullet
import com.elterix.android.orders.posDesignFlow.payment.hasPaymentApplied
import com.elterix.android.orders.posDesignFlow.payment.isV2
import com.elterix.bookerandroid.R
import android.content.DialogInterface
import com.elterix.android.bookerobject.PaymentItem.PaymentType.CASH
import com.elterix.android.bookerobject.PaymentItem.PaymentType.CHECK
import com.elterix.android.bookerobject.PaymentItem.PaymentType.MEMBERSHIP_BENEFIT
import com.elterix.android.bookerobject.PaymentItem.PaymentType.SERIES
import com.elterix.android.bookerobject.memberships.MembershipUIModel
import com.elterix.android.bookerobject.memberships.SeriesUIModel
import com.elterix.android.orders.posDesignFlow.closedOrder.addPaidAmountMembershipViewV2
import com.elterix.android.orders.posDesignFlow.closedOrder.addPaidAmountSeriesViewV2
import com.elterix.android.orders.posDesignFlow.payment.createCustomerCardViewV2
import com.elterix.android.orders.posDesignFlow.payment.showAlertDialog
import session.AppSession
import com.elterix.android.bookerobject.PaymentItemStatus
import com.elterix.android.bookerobject.getTips
import com.elterix.android.orders.posDesignFlow.closedOrder.addPaidAmountView
import com.elterix.android.orders.posDesignFlow.closedOrder.addTipRow
import paymenttype.PaymentTypeResolver
import android.os.Bundle
import android.util.Log
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.elterix.android.bookerobject.PaymentSettings
import com.elterix.android.bookerobject.Status
import com.elterix.android.bookerobject.getPendingAndSuccessfulPaymentItems
import com.elterix.android.bookerobject.getPendingAndSuccessfulUnknownPaymentItems
import com.elterix.android.bookerobject.isCardOnFile
import com.elterix.android.views.FontButtonView
import mapping.PaymentItemTypeMapper
import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController
import com.elterix.android.api.NetworkState
import com.elterix.android.api.isOrderStateError
import com.elterix.android.api.isPaymentAmountLessThanTotalError
import com.elterix.android.api.isPaymentIssueEncounteredError
import com.elterix.android.api.sanitizeErrorMessage
import com.elterix.android.orders.posDesignFlow.payment.paymentTipSelection.PaymentTipSelectionFragment
import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController
import resource.Resource
import network.NetworkResult
import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.elterix.android.views.FontTextInputEditText
import com.google.android.material.textfield.TextInputLayout
import databinding.ProceedPaymentBinding

@Instrumented
class PaymentSelectionFragmentV2 : Fragment(), TraceFieldInterface {

    @JvmField
    public var _nr_trace: Trace? = null
    /**
     * Backing field for binding: assigned in onCreateView and set to null in onDestroyView, so it
     * is non-null only while a view exists. The tip code tests it directly in its state guards,
     * because reading binding while it is null throws.
     */
    private var _binding: PaymentSelectionV2Binding? = null

    /**
     * Recomputed in displayStoreCreditPayments from the session's payment methods on each rebuild;
     * together with the location's trackCustomerCredit setting it decides whether the store credit
     * tile is built at all.
     */
    private var hasCreditAccount = false
    /**
     * Scoped to this fragment through ViewModelProvider(this), so it outlives each view but not
     * the fragment. Its order LiveData is what the observers, the card list and most disabled-tile
     * messages read.
     */
    private val paymentSelectionViewModel: PaymentSelectionViewModel by lazy { ViewModelProvider(this).get(
        PaymentSelectionViewModel::class.java) }
    /**
     * Shared with the other screens of the orders_navigation graph. The order property and
     * getOrder read its order, and displayStoreCreditPayments writes its charge-later flag.
     */
    private val posViewModel: POSViewModel by navGraphViewModels(com.elterix.bookerandroid.R.id.orders_navigation)
    /**
     * Fetched lazily on first use and then reused for the rest of this fragment instance's life.
     */
    private val paymentSettings: PaymentSettings by lazy { Utils.getPaymentSettings() }
    /**
     * Processor ID compared throughout this class: 7 selects the NGP routes and the NGP labels, 9
     * gates the non-integrated tile and, without the V2 location setting, hides the card section.
     * Evaluated once, on first use.
     */
    private val creditCardProcessor: Long by lazy { paymentSettings.getCreditCardProcessors().getID() }

    // Debounce mechanism for tip amount updates
    private var isSettingCustomTip = false
    /**
     * Kept so that setupTipAmountDisplay and onDestroyView can remove this exact watcher instance;
     * without the reference a second setup would leave two watchers on the field and every
     * keystroke would be reported twice.
     */
    private var tipTextWatcher: CurrencyTextWatcher? = null
    /**
     * True while the tip field's text is being set by code. onTipAmountChanged then does not mark
     * the user as editing, and onTipFocusChanged does not call the tip API. It is cleared on a
     * later post to the field.
     */
    private var isProgrammaticTextUpdate = false
    /**
     * Whether the user is treated as editing the custom tip; mirrored to the view model through
     * setUserEditingTip. While true, updateTipAmountDisplay keeps the field's text and
     * updateTipFragmentSelection does not auto-select a tip button.
     */
    private var isUserActivelyEditingTip = false
    /**
     * Re-entry guard set only around the programmatic selection changes in
     * updateTipFragmentSelection, so any call back into that method during those changes returns
     * early instead of looping.
     */
    private var isUpdatingTipSelection = false
    /**
     * True only for the span of one handleTipSelection call made by the custom button;
     * updateTipFragmentSelection returns early while it is set, so the custom tap is not
     * overridden by auto-selection.
     */
    private var isManualUserClick = false  // Flag to distinguish manual clicks from API-triggered updates
    
    // Handler for the tip update loading display
    private var tipUpdateLoadingHandler: Handler? = null
    /**
     * Written by showTipUpdateLoading(true) just before it disables the field, and read back by
     * showTipUpdateLoading(false), so a field that was disabled before the loading stays disabled
     * after it.
     */
    private var wasEditTextEnabledBeforeLoading = false  // Track EditText state before loading
    
    // Handler for progress dialog during tip updates

    private var isInitializing = true

    // Set once the footer observers are registered for the current view
    private var areFooterObserversAdded = false

    /**
     * Add card on file payment
     */
    private fun addCardOnFilePayment(merchant: CustomerCreditCard) {
        // Processor 7 with a merchant ID goes into the NGP graph with a CARD_ON_FILE entry and the
        // chosen card; any other processor, or a missing merchant ID, opens the card-on-file
        // screen with the card as its navigation argument.
        if (paymentSettings.processorMerchantId != null && creditCardProcessor == 7L) {
            val ngpNavigationDirections: NavDirections =
                PaymentSelectionFragmentV2Directions.actionDefaultPaymentFragmentToNgpNavigation()

            val builder = PaymentAmountSelectionArgs.Builder(CreditCardEntryType.CARD_ON_FILE)
            builder.setCustomerCreditCard(merchant)
            val amountSelectionArgs = builder.build()

            // The direction contributes only its action ID; the arguments go in as the
            // PaymentAmountSelectionArgs bundle, with no navigation options.
            NavHostFragment.findNavController(this).navigate(
                ngpNavigationDirections.actionId,
                amountSelectionArgs.toBundle(),
                null as NavOptions?
            )
        } else {
            NavHostFragment.findNavController(this).navigate(
                PaymentSelectionFragmentV2Directions.actionDefaultPaymentFragmentToCardOnFilePaymentFragment(
                    merchant
                )
            )
        }
    }

    /**
     * Add cash payment
     */
    private fun addCashPayment() {
        LogInstrumentation.d("PaymentFlow", "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550")
        // Logs the order ID, the balance after reserved payments and the total tip, all read from
        // POSViewModel's order at the moment of navigation; reading order throws if that order is
        // null.
        LogInstrumentation.d("PaymentFlow", "PaymentSelectionFragmentV2 -> Navigating to CashPaymentFragment")
        LogInstrumentation.d("PaymentFlow", "Current Order ID: ${order.id}")
        LogInstrumentation.d("PaymentFlow", "Balance Due: ${order.amountsInfo?.remainingBalanceAfterReservedPayment}")
        LogInstrumentation.d("PaymentFlow", "Total Tip: ${order.totalTip}")
        LogInstrumentation.d("PaymentFlow", "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550")
        
        NavHostFragment.findNavController(this).navigate(
            PaymentSelectionFragmentV2Directions.actionDefaultPaymentFragmentToCashPayment()
        )
    }

    /**
     * Add check payment
     */
    private fun addCheckPayment() {
        NavHostFragment.findNavController(this).navigate(
            PaymentSelectionFragmentV2Directions.actionDefaultPaymentFragmentToCheckPaymentFragment()
        )
    }

    /**
     * Add custom payment
     */
    private fun addCustomPayment() {
        NavHostFragment.findNavController(this).navigate(
            PaymentSelectionFragmentV2Directions.actionDefaultPaymentFragmentToCustomPaymentFragment()
        )
    }

    /**
     * Add gift certificate payment
     */
    private fun addGiftCertificates() {
        NavHostFragment.findNavController(this).navigate(
            PaymentSelectionFragmentV2Directions.actionDefaultPaymentFragmentToGiftCertificatePaymentFragment()
        )
    }

    /**
     * Add series and membership payment
     */
    private fun addSeriesAndMembershipPayment(isEnabled: Boolean) {
        // isEnabled is the tile's activated state from displayStoreCreditPayments: the order has a
        // customer and some payment on file carries a benefit or series. The location's
        // isPosServiceLookup setting picks the V2 credit selection screen, otherwise the other one
        // opens.
        if (isEnabled) {
            if (FeatureSettings.getLocationFeatureSettings().isPosServiceLookup) {
                NavHostFragment.findNavController(this).navigate(
                    PaymentSelectionFragmentV2Directions.actionDefaultPaymentFragmentToCustomerCreditSelectionFragmentV2()
                )
            } else {
                NavHostFragment.findNavController(this).navigate(
                    PaymentSelectionFragmentV2Directions.actionDefaultPaymentFragmentToCustomerCreditSelectionFragment()
                )
            }
        } else {
            var errorMessage: String?
            if (context != null) {
                val customer = (CartAmountMath.currentOrder(paymentSelectionViewModel) as Order).getCustomer()
                if (customer == null) {
                    errorMessage = getString(com.elterix.bookerandroid.R.string.store_credit_customer_required_error)
                } else if (paymentSelectionViewModel.order.value?.customer?.creditCard?.isObfuscated == true
                ) {
                    errorMessage = getString(com.elterix.bookerandroid.R.string.card_is_obfuscated_error)
                } else {
                    errorMessage = getString(
                        com.elterix.bookerandroid.R.string.store_credit_no_applicable_payment,
                        (CartAmountMath.currentOrder(
                            paymentSelectionViewModel
                        ) as Order).getCustomerFullName()
                    )
                }
                // errorMessage is assigned on every branch above, so the !! cannot throw here.
                Utils.showErrorToastMessage(
                    requireActivity(),
                    errorMessage!!
                )
            }
        }
    }

    /**
     * Add store credit payment
     */
    private fun addStoreCreditPayment(isEnabled: Boolean) {
        // isEnabled is the store credit tile's activated state: a customer with a credit account,
        // a positive available amount and no store credit already applied.
        if (isEnabled) {
            NavHostFragment.findNavController(this).navigate(
                PaymentSelectionFragmentV2Directions.actionDefaultPaymentFragmentToStoreCreditPaymentFragment()
            )
        } else {
            if (context != null) {
                var errorMessage: String?
                val customerCreditAccount =
                    (CartAmountMath.currentOrder(paymentSelectionViewModel) as Order).getCustomer()
                        ?.getCreditAccount()
                // Picks the reason for a disabled tile: a credit limit exists and nothing is
                // available, store credit is already on the order, or otherwise the generic
                // customer-required message, also used when the customer or credit account is
                // missing. Example: limit 500 with 0 available gives the first message; 20
                // available with 20 already applied gives the second.
                if (customerCreditAccount != null) {
                    if ((customerCreditAccount.getCreditLimit() != null) && customerCreditAccount.getAvailableAmount()
                            .getAmountDouble() == ZERO
                    ) {
                        errorMessage = getString(com.elterix.bookerandroid.R.string.credit_customer_required_error)
                    } else if (this.getStoreCreditAmount(order) > ZERO) {
                        errorMessage =
                            getString(com.elterix.bookerandroid.R.string.credit_account_store_credit_already_applied)
                    } else {
                        errorMessage =
                            getString(com.elterix.bookerandroid.R.string.credit_account_customer_required_error)
                    }
                } else {
                    errorMessage =
                        getString(com.elterix.bookerandroid.R.string.credit_account_customer_required_error)
                }
                Utils.showErrorToastMessage(
                    requireActivity(),
                    errorMessage!!
                )
            }
        }
    }



            /**
             * Immediately executes the API call with the given amount after debounce completes.
             *
             * @param amount Currency amount to update in the order.
             */
            private fun executeDebouncedTipUpdate(amount: Currency?) {
                // Runs from the debounce handler after the delay posted by
                // callUpdateTipAPIWithDebounce; the fragment may have lost its view in the
                // meantime, which is why the state check comes first.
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
                        LogInstrumentation.d("TipFlow", "PaymentSelectionV2.callUpdateTipAPIWithDebounce - amount unchanged during debounce, skipping API call")
                        return
                    }
        
                    LogInstrumentation.d("TipFlow", "PaymentSelectionV2.callUpdateTipAPIWithDebounce - executing API call for amount: $newAmount (user stopped typing)")
        
                    // Marked in flight before the request, so when the order LiveData changes the
                    // footer observer treats it as this call's result, and the timeout below knows
                    // it still applies.
                    isCustomTipApiCallInProgress = true
                    showTipUpdateLoading(true)
        
                    // Show ProgressDialogFragment on this fragment and set a safety timeout to hide it
                    try {
                        // Shown through the activity's fragment manager under the tag that the
                        // order observer and the timeouts hide. The 10-second post hides it and
                        // clears the flag only if no order update has cleared the flag first.
                        ProgressDialogFragment.showDialog(requireActivity().supportFragmentManager, "PaymentSelectionFragment")
                        LogInstrumentation.d("TipFlow", "PaymentSelectionV2.callUpdateTipAPIWithDebounce - showing ProgressDialogFragment for tip update")
                        // Timers from an earlier call are dropped before a new handler is created,
                        // so only the latest call's timeout can fire.
                        tipUpdateProgressDialogHandler?.removeCallbacksAndMessages(null)
                        // Looper.myLooper() is null on a thread without a looper, hence the main
                        // looper fallback.
                        tipUpdateProgressDialogHandler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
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
                        LogInstrumentation.e("TipFlow", "PaymentSelectionV2.callUpdateTipAPIWithDebounce - error showing ProgressDialogFragment: ${uiEx.message}", uiEx)
                    }
        
                    // Sends the amount read from the passed Currency, with null read as 0.0; the
                    // result comes back through the view model's order LiveData, whose footer
                    // observer ends the loading state.
                    paymentSelectionViewModel.updateTipInOrder(newAmount)
        
                    // Record the amount that was actually sent to the API
                    lastApiTipAmount = newAmount
                } catch (e: Exception) {
                    // Any failure in the steps above rolls back the timer, dialog, in-flight flag
                    // and loading state, so the field is not left disabled.
                    LogInstrumentation.e("TipFlow", "PaymentSelectionV2.callUpdateTipAPIWithDebounce - error during API call execution: ${e.message}", e)
                    // Defensive cleanup: ensure ProgressDialogFragment hidden and pending timeout cancelled
                    try {
                        tipUpdateProgressDialogHandler?.removeCallbacksAndMessages(null)
                        ProgressDialogFragment.hide("PaymentSelectionFragment")
                        isCustomTipApiCallInProgress = false
                    } catch (cleanupEx: Exception) {
                        LogInstrumentation.e("TipFlow", "PaymentSelectionV2.callUpdateTipAPIWithDebounce - error hiding ProgressDialogFragment: ${cleanupEx.message}", cleanupEx)
                    }
                    showTipUpdateLoading(false)
                }
            }
        
                        /**
                         * Posts the delayed call in callUpdateTipAPIWithDebounce. Each new call
                         * clears its queue, so only the last amount given within the delay is
                         * executed.
                         */
                        private var tipUpdateDebounceHandler: Handler? = null
                        /**
                         * Carries the 10-second safety timer for the progress dialog. It is shared
                         * by callUpdateTipAPI, the debounced path and onAddTipResult, each of
                         * which clears it before posting a new timer, and onDestroyView clears it
                         * too.
                         */
                        private var tipUpdateProgressDialogHandler: Handler? = null
                        /**
                         * Last tip amount sent, or the order's totalTip as seen by the footer
                         * order observer. Null means unknown, so the next positive tip is always
                         * sent. Comparisons use a 0.01 tolerance to absorb floating point error.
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
                            // Called from the Done action, from focus loss and from
                            // handleTipSelection when leaving the custom tip. It does not read the
                            // field itself; callers pass the view model's selected tip.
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
                                    // Clamps the amount before sending: NaN, infinity and
                                    // negatives become 0, values above 999999.99 are capped.
                                    // Example: 1,500,000 becomes 999999.99 and -3 becomes 0, which
                                    // then sends nothing.
                                    newAmount.isNaN() -> {
                                        LogInstrumentation.w("TipFlow", "PaymentSelectionV2.callUpdateTipAPI - NaN amount detected, treating as 0")
                                        0.0
                                    }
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
                                    // Reached only for a positive amount more than 0.01 away from
                                    // lastApiTipAmount, or any positive amount when that is null;
                                    // e.g. last 5.00 and new 5.004 falls to the unchanged branch
                                    // below.
                                    LogInstrumentation.d("TipFlow", "PaymentSelectionV2.callUpdateTipAPI - calling API immediately for amount: $validAmount (changed from ${lastApiTipAmount ?: "null"})")
        
                                    // Set before the request so the footer order observer treats
                                    // the next order change as this call's result and hides the
                                    // dialog.
                                    isCustomTipApiCallInProgress = true
                                    showTipUpdateLoading(true)
        
                                    // Show ProgressDialogFragment for tip update
                                    try {
                                        ProgressDialogFragment.showDialog(requireActivity().supportFragmentManager, "PaymentSelectionFragment")
                                        LogInstrumentation.d("TipFlow", "PaymentSelectionV2.callUpdateTipAPI - showing ProgressDialogFragment for tip update")
        
                                        // Set timeout to hide progress dialog
                                        tipUpdateProgressDialogHandler?.removeCallbacksAndMessages(null)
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
                                        LogInstrumentation.e("TipFlow", "PaymentSelectionV2.callUpdateTipAPI - error showing ProgressDialogFragment: ${uiEx.message}", uiEx)
                                    }
        
                                    // The request goes through the view model; its outcome arrives
                                    // through the order observer registered in
                                    // updateProceedToPaymentButtonText, or the timeout resets the
                                    // state after 10 seconds.
                                    paymentSelectionViewModel.updateTipInOrder(validAmount)
        
                                    // Recorded right after sending, so a focus loss that follows a
                                    // Done action compares against this amount and does not send
                                    // it a second time.
                                    lastApiTipAmount = validAmount
                                } else if (validAmount <= 0) {
                                    LogInstrumentation.d("TipFlow", "PaymentSelectionV2.callUpdateTipAPI - amount is 0 or invalid, hiding loading")
                                    // A zero or clamped-to-zero amount sends nothing and only
                                    // releases the loading state.
                                    showTipUpdateLoading(false)
                                } else {
                                    LogInstrumentation.d("TipFlow", "PaymentSelectionV2.callUpdateTipAPI - amount unchanged ($validAmount), skipping API call")
                                }
                            } catch (e: Exception) {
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
                            // Each call cancels the pending post, validates the amount as
                            // callUpdateTipAPI does, and schedules executeDebouncedTipUpdate after
                            // DEBOUNCE_API_MILLIS_INTERVAL, 1.5 s, so typing 4, 4.5 and 4.50
                            // within that window sends one request.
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
                                    LogInstrumentation.d("TipFlow", "PaymentSelectionV2.callUpdateTipAPIWithDebounce - amount is 0 or invalid, hiding loading")
                                    showTipUpdateLoading(false)
                                    return
                                }
        
                                // Check if amount actually changed (to avoid unnecessary API calls)
                                val hasChanged = lastApiTipAmount == null ||
                                    kotlin.math.abs(validAmount - lastApiTipAmount!!) > 0.01
        
                                // The pending post was already cancelled above, so an unchanged
                                // amount also drops a different amount that was waiting. Example:
                                // last sent 4.00, the user types 5 and then back to 4 within 1.5
                                // s; the 5 is cancelled and nothing is sent.
                                if (!hasChanged) {
                                    LogInstrumentation.d("TipFlow", "PaymentSelectionV2.callUpdateTipAPIWithDebounce - amount unchanged ($validAmount), skipping API call")
                                    return
                                }
        
                                LogInstrumentation.d("TipFlow", "PaymentSelectionV2.callUpdateTipAPIWithDebounce - scheduling API call for amount: $validAmount (changed from ${lastApiTipAmount ?: "null"}) (will execute after 1.5s of no typing)")
        
                                // Only delay the API call execution, not the UI updates
                                tipUpdateDebounceHandler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
                                // The handler is bound to the current looper, falling back to the
                                // main looper, so the posted call runs on the thread that
                                // scheduled it.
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
            // Cleared first because initLayout, and so this method, runs again on every initViews
            // call, including after a successful order update.
            binding.cardTilesContainer.removeAllViews()

            // Create non-integrated card tile
            if (FeatureSettings.getLocationFeatureSettings().isV2 &&
                paymentSettings.isAcceptCreditCards &&
                creditCardProcessor == 9L) {
                // Non-integrated tile: only with the location's isV2 setting, credit cards
                // accepted and processor 9; its amount text is not set.
                val view = layoutInflater.inflate(R.layout.cart_payment_type_tile_item_v2, binding.cardTilesContainer, false)
                val tileIcon = view.findViewById<ImageView>(R.id.tile_icon)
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
                isSupportedProcessorForBullet(creditCardProcessor)) {
                // Swipe tile: needs credit cards accepted, an enabled processor with a merchant
                // ID, and a processor that isSupportedProcessorForBullet accepts. Its amount sums
                // the order's EXTERNAL_CREDIT_CARD items that getAmount keeps.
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
                // Card reader tile: only processor 7 with a merchant ID; tapping routes into the
                // NGP graph with a READER entry.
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
                // Manual tile: any enabled processor with a merchant ID, so processor 7 gets both
                // the reader and the manual tile. Its amount comes from getAmountBKR with
                // MANUAL_CC, which leaves out items paid with the order's cards on file.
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
                amountText.text = getAmountBKR(order, BKRPOSPaymentType.MANUAL_CC)
                view.setOnClickListener { v -> onManualTileClick(v) }
                binding.cardTilesContainer.addView(view)
            }
        }

                /**
                 * The tile click handlers ignore the clicked view and delegate to the matching
                 * entry method.
                 */
                private fun onNonIntegratedTileClick(v: View) {
                    nonIntegratedCreditCardEntry()
                }

        private fun onSwipeTileClick(v: View) { swipeCreditCard() }

        private fun onReadTileClick(v: View) { readCreditCard() }

                private fun onManualTileClick(v: View) {
                    manualCreditCardEntry()
                }


    /**
     * Groups membership-benefit items that have an ID by customer membership, taking the level
     * name and paid state from each group's first item. Example: items 11 and 12 on membership 5
     * and item 13 on membership 6 give two models with IDs [11, 12] and [13]. A null levelName on
     * a first item throws.
     */
    private fun createMembershipPaymentMap(paymentItems: List<PaymentItem>): Map<Long, MembershipUIModel> {
        return paymentItems.filter {
            it.customerMembershipBenefit != null && it.id != null && it.paymentType == MEMBERSHIP_BENEFIT
        }.groupBy { it.customerMembershipBenefit.customerMembershipID }
            .mapValues { (membershipId, paymentItems) ->
                MembershipUIModel(
                    levelName = paymentItems.first().customerMembershipBenefit.levelName!!,
                    paymentItemIds = paymentItems.mapNotNull { it.id },
                    isPaid = paymentItems.first().isPaid()
                )
            }
    }

    /**
     * Same grouping for series items, keyed by seriesID; items with a null seriesID are merged
     * under 0, and a missing series name shows as empty text.
     */
    private fun createSeriesPaymentMap(paymentItems: List<PaymentItem>): Map<Int, SeriesUIModel> {
        return paymentItems.filter {
            it.customerSeries != null && it.id != null && it.paymentType == SERIES
        }.groupBy { it.customerSeries.seriesID ?: 0 }
            .mapValues { (seriesId, paymentItems) ->
                SeriesUIModel(
                    seriesName = paymentItems.first().customerSeries.series?.name ?: "",
                    seriesId = paymentItems.first().customerSeries.seriesID ?: 0,
                    paymentItemIds = paymentItems.mapNotNull { it.id },
                    isPaid = paymentItems.first().isPaid()
                )
            }
    }

    /**
     * Adds one compact row per membership to the paid list; a remove tap passes the payment ID to
     * the generic removal dialog.
     */
    private fun displayAddedMemberships(
        membershipPaymentMap: Map<Long, MembershipUIModel>,
        layout: Int
    ) {
        membershipPaymentMap.values.forEach { membershipModel ->
            addPaidAmountMembershipViewV2(
                fragment = this,
                paymentMembershipModel = membershipModel,
                mainContainerView = binding.cartDepositPaidDetailList,
                layout
            ) { paymentId ->
                showConfirmRemovePaymentFromOrderItemDialog(paymentId)
            }
        }
    }

    /**
     * Adds one compact row per series to the same paid list, with the same removal dialog as
     * memberships.
     */
    private fun displayAddedSeries(
        seriesPaymentMap: Map<Int, SeriesUIModel>,
        layout: Int
    ) {
        seriesPaymentMap.values.forEach { seriesModel ->
            addPaidAmountSeriesViewV2(
                fragment = this,
                paymentSeriesModel = seriesModel,
                mainContainerView = binding.cartDepositPaidDetailList,
                layout
            ) { paymentId ->
                showConfirmRemovePaymentFromOrderItemDialog(paymentId)
            }
        }
    }

    /**
     * Makes the prices container visible and fills the footer's balance and change lines through
     * updateCartTotal.
     */
    private fun displayCartPricesLayout() {
        binding.cartPricesLayout.pricesContainer.visibility = View.VISIBLE
        updateCartTotal()
    }

    /**
     * Rebuilds one row per saved card of the customer on paymentSelectionViewModel's order; with
     * no customer or no card list the container stays empty.
     */
    private fun displayCustomerCreditCards() {
        binding.paymentTypesCustomerCreditCardsContainer.removeAllViews()
        if (paymentSelectionViewModel.order.value?.getCustomer() != null
            &&
            paymentSelectionViewModel.order.value?.getCustomer()!!.customerCreditCards != null
        ) {
            for (customerCreditCard in paymentSelectionViewModel.order.value?.getCustomer()!!.customerCreditCards) {
                val view = customerCreditCard!!.createCustomerCardViewV2(
                    binding.paymentTypesCustomerCreditCardsContainer,
                    layout = R.layout.payment_type_customer_credit_card_v2,
                    order = order
                )
                // The card is kept in the view's tag so the click listener reads which card was
                // tapped.
                view.tag = customerCreditCard
                view.setOnClickListener { clickedView ->
                    val card = clickedView.tag as CustomerCreditCard
                    if (card.creditCard.expirationDate.isBeforeNow())
                        Utils.showErrorToastMessage(
                            requireActivity(),
                            getString(com.elterix.bookerandroid.R.string.card_has_expired_error)
                        )
                    else if (card.creditCard.isObfuscated) {
                        requireActivity().showAlertDialog(
                            message = getString(R.string.please_re_add_the_card_or_use_any_other_payment_methods),
                            title = getString(R.string.obfuscated_card),
                            positiveButton = getString(com.elterix.bookerandroid.R.string.Global_Ok),
                            negativeButton = null,
                            false,
                            { dialog: DialogInterface?, id: Int -> },
                            { dialog: DialogInterface?, id: Int -> }
                        )
                    } else {
                        addCardOnFilePayment(card)
                    }
                }
                binding.paymentTypesCustomerCreditCardsContainer.addView(view)
            }
        }
    }

    /**
     * Rebuilds the cash, check and custom tiles from the session data block's payment settings;
     * each tile shows the amount already applied with that type, and the data block is asserted
     * non-null on each read.
     */
    private fun displayManualPayments() {
        binding.manualPaymentsContainer.removeAllViews()
        if (AppSession.getDataBlock()!!.paymentSettings.acceptCash) {
            val view = layoutInflater.inflate(
                R.layout.cart_payment_type_tile_item_v2,
                binding.paymentTypesContainer,
                false
            )
            view.findViewById<ImageView>(R.id.tile_icon).background =
                ContextCompat.getDrawable(requireActivity().applicationContext, R.drawable.ic_cash)
            view.findViewById<TextView>(R.id.tile_text).text = getText(R.string.payment_type_cash)
            view.findViewById<TextView>(R.id.amount_text).text =
                getAmount(order, CASH)
            view.setOnClickListener { addCashPayment() }
            binding.manualPaymentsContainer.addView(view)
        }
        if (AppSession.getDataBlock()!!.paymentSettings.acceptChecks) {
            val view = layoutInflater.inflate(
                R.layout.cart_payment_type_tile_item_v2,
                binding.paymentTypesContainer,
                false
            )
            view.findViewById<ImageView>(R.id.tile_icon).background =
                ContextCompat.getDrawable(
                    requireActivity().applicationContext,
                    R.drawable.ic_check
                )
            view.findViewById<TextView>(R.id.tile_text).text = getText(R.string.payment_type_check)
            view.findViewById<TextView>(R.id.amount_text).text =
                getAmount(order, CHECK)
            view.setOnClickListener { addCheckPayment() }
            binding.manualPaymentsContainer.addView(view)
        }

        // Outside POS version 2, the custom tile stays active only while a type-7 custom method
        // is not yet used by the order's payment items.
        var isCustomTileActive =
            AppSession.getDataBlock()!!.featureSettings.getPosVersion().id == 2.toLong()
        // Under POS version 2 the tile shows whenever any custom method exists and stays active.
        // Example for another version: type-7 methods A and B, order already paid with A; B is
        // unused, so the tile shows active. With both used it shows inactive, and a tap only shows
        // the already-used toast.
        var shouldShowCustomTile =
            (AppSession.getDataBlock()!!.paymentSettings.customPaymentMethods.isNotEmpty()
                    && AppSession.getDataBlock()!!.featureSettings.getPosVersion().id == 2.toLong())

        if (!shouldShowCustomTile) {
            val customPaymentMethods = AppSession.getDataBlock()!!.paymentSettings.customPaymentMethods

            if (customPaymentMethods.isNotEmpty()) {
                val tipPaymentMethods =
                    customPaymentMethods.filter { it.customPaymentMethodType.id == 7 }
                if (tipPaymentMethods.isNotEmpty()) {
                    shouldShowCustomTile = true
                    isCustomTileActive = if (!isCustomTileActive) {
                        if (paymentSelectionViewModel.order.value?.getPayment()?.getPaymentItems().isNullOrEmpty()) {
                            true
                        } else {
                            tipPaymentMethods.filter { tipPaymentMethod ->
                                paymentSelectionViewModel.order.value?.getPayment()?.getPaymentItems()
                                    ?.find { it.customPaymentMethodID == tipPaymentMethod.customPaymentMethodID } == null
                            }.isNotEmpty()
                        }
                    } else {
                        true
                    }
                }
            }
        }

        if (shouldShowCustomTile) {
            val customView = layoutInflater.inflate(
                R.layout.cart_payment_type_tile_item_v2,
                binding.paymentTypesContainer,
                false
            ).apply {
                findViewById<ImageView>(R.id.tile_icon).background =
                    ContextCompat.getDrawable(
                        requireActivity().applicationContext,
                        R.drawable.custom_payment_button
                    )
                findViewById<TextView>(R.id.tile_text).apply {
                    text = getText(R.string.payment_type_custom)
                    setTextColor(
                        ContextCompat.getColorStateList(
                            requireActivity().applicationContext,
                            R.color.active_blue_button_text_color
                        )
                    )
                }
                findViewById<TextView>(R.id.amount_text).text = getCustomAmount(order)

                // The listener reads isActivated when tapped, so the value assigned right after
                // addView below is the one that decides.
                setOnClickListener(
                    View.OnClickListener { customView ->
                        if (customView.isActivated)
                            addCustomPayment()
                        else
                            Utils.showErrorToastMessage(
                                requireActivity(),
                                getString(com.elterix.bookerandroid.R.string.custom_payment_method_used_error)
                            )
                    }
                )
            }
            binding.manualPaymentsContainer.addView(customView)
            customView.isActivated = isCustomTileActive
        }
        // Hides the whole manual section when no tile qualified.
        if (binding.manualPaymentsContainer.childCount == 0)
            binding.manualPaymentsSection.visibility = View.GONE
    }



    /**
     * Rebuilds the list of payments on the given order: membership and series rows first, then one
     * row per remaining item, chosen by PaymentTypeResolver. The section is hidden and nothing is
     * drawn when every item is a hold or a failed deposit.
     */
    private fun displayPaymentAdded(order: Order) {
        // Payments added to the order, leaving out holds and failed deposits
        val filteredPaymentItems =
            order.payment?.paymentItems?.filterNot {
                it.isHold || (it.isDeposit && it.status?.name == PaymentItemStatus.FAILED.status)
            }
        if (!filteredPaymentItems.isNullOrEmpty()) {
            binding.paymentsAddedLayout.visibility = View.VISIBLE
        } else {
            binding.paymentsAddedLayout.visibility = View.GONE
            return
        }

        binding.cartDepositPaidDetailList.removeAllViews()

        // Membership and series rows are built from the full item list, not from the filtered list
        // above.
        val membershipPaymentMap = createMembershipPaymentMap(order.payment.paymentItems)
        val seriesPaymentMap = createSeriesPaymentMap(order.payment.paymentItems)
        displayAddedMemberships(membershipPaymentMap, R.layout.order_paid_amount_list_item_compact_v2)
        displayAddedSeries(seriesPaymentMap, R.layout.order_paid_amount_list_item_compact_v2)

        // Before the per-type rows, failed items with method ID 17 and no card are left out, and
        // so are failed deposits.
        val remainingPaymentItems =
            order.payment.paymentItems.filterNot {
                it.method?.id == 17 && it.creditCard == null &&
                        it.status?.name?.equals(PaymentItemStatus.FAILED.status) == true
            }
                .filterNot { it.isDeposit && it.status?.name == PaymentItemStatus.FAILED.status }
        for (paymentItem in remainingPaymentItems) {
            // For the rest of the payment items, just add the paid amount view directly
            when (PaymentTypeResolver.resolve(paymentItem)) {
                // Gift certificate items get no paid amount row in this list; series and membership
                // items have their benefit rows above.
                BKRPOSPaymentType.GIFT, BKRPOSPaymentType.SERIES_AND_BENEFITS -> {
                    // no paid amount row for this type
                }

                // Cash and swipe rows appear only for a positive amount; a 0.00 item gets no row.
                BKRPOSPaymentType.CASH, BKRPOSPaymentType.SWIPE_CC -> {
                    if (paymentItem.amount.amount.toDouble() > 0.0)
                        // On remove: paid items do nothing, failed and cancelled ones only show a
                        // toast, authorized ones open the authorized-removal dialog and any other
                        // status opens the generic removal dialog. The card-on-file and default
                        // branches below follow the same rule.
                        addPaidAmountView(
                            paymentItem = paymentItem,
                            binding = binding.cartDepositPaidDetailList,
                            showToastForAuthorize = true,
                            layoutRes = R.layout.order_paid_amount_list_item_compact_v2,
                            onRemoveListener = { item ->
                                if (item.isPaid) return@addPaidAmountView
                                when (item.status?.name) {
                                    PaymentItemStatus.FAILED.status -> {
                                        Utils.showErrorToastMessage(
                                            requireActivity(),
                                            getString(R.string.payment_has_failed)
                                        )
                                    }

                                    PaymentItemStatus.CANCELLED.status -> {
                                        Utils.showErrorToastMessage(
                                            requireActivity(),
                                            getString(R.string.payment_has_cancelled)
                                        )
                                    }

                                    PaymentItemStatus.AUTHORIZED.status -> {
                                        showConfirmRemoveAuthorizedPaymentDialog(item.id.toInt())
                                    }

                                    else -> {
                                        showConfirmRemovePaymentFromOrderItemDialog(item.id.toInt())
                                    }
                                }
                            },
                            onAuthorizedListener = { item ->
                                Utils.showSuccessToastMessage(
                                    requireActivity(),
                                    getString(R.string.payment_has_been_authorized)
                                )
                            }
                        )
                }

                // Card-on-file rows are drawn as a card reference and get no authorized listener,
                // so no authorization toast is shown for them.
                BKRPOSPaymentType.CARD_ON_FILE -> {
                    addPaidAmountView(
                        paymentItem = paymentItem,
                        binding = binding.cartDepositPaidDetailList,
                        showToastForAuthorize = true,
                        layoutRes = R.layout.order_paid_amount_list_item_compact_v2,
                        onRemoveListener = { item ->
                            if (item.isPaid) return@addPaidAmountView
                            when (item.status?.name) {
                                PaymentItemStatus.FAILED.status -> {
                                    Utils.showErrorToastMessage(requireActivity(), getString(R.string.payment_has_failed))
                                }

                                PaymentItemStatus.CANCELLED.status -> {
                                    Utils.showErrorToastMessage(requireActivity(), getString(R.string.payment_has_cancelled))
                                }

                                PaymentItemStatus.AUTHORIZED.status -> {
                                    showConfirmRemoveAuthorizedPaymentDialog(item.id.toInt())
                                }

                                else -> {
                                    showConfirmRemovePaymentFromOrderItemDialog(item.id.toInt())
                                }
                            }
                        },
                        isCardReference = true
                    )
                }

                else -> {
                    // Every other resolved type uses the generic compact row with both the remove
                    // and the authorized listeners.
                    addPaidAmountView(
                        paymentItem = paymentItem,
                        binding = binding.cartDepositPaidDetailList,
                        showToastForAuthorize = true,
                        layoutRes = R.layout.order_paid_amount_list_item_compact_v2,
                        onRemoveListener = { item ->
                            if (item.isPaid) return@addPaidAmountView
                            when (item.status?.name) {
                                PaymentItemStatus.FAILED.status -> {
                                    Utils.showErrorToastMessage(requireActivity(), getString(R.string.payment_has_failed))
                                }

                                PaymentItemStatus.CANCELLED.status -> {
                                    Utils.showErrorToastMessage(requireActivity(), getString(R.string.payment_has_cancelled))
                                }

                                PaymentItemStatus.AUTHORIZED.status -> {
                                    showConfirmRemoveAuthorizedPaymentDialog(item.id.toInt())
                                }

                                else -> {
                                    showConfirmRemovePaymentFromOrderItemDialog(item.id.toInt())
                                }
                            }

                        },
                        onAuthorizedListener = { item ->
                            Utils.showSuccessToastMessage(
                                requireActivity(),
                                getString(R.string.payment_has_been_authorized)
                            )
                        }
                    )
                }
            }
        }
    }

    /**
     * Rebuilds the gift certificate, series and membership, and store credit tiles from location
     * feature settings, then hides the section when none was added. Each tile's activated state is
     * what its add method receives as isEnabled.
     */
    private fun displayStoreCreditPayments() {
        binding.storeCreditPaymentsLayout.removeAllViews()
        if (FeatureSettings.getLocationFeatureSettings().giftCard) {
            // set up gift certificate button
            val giftCertificateView = layoutInflater.inflate(
                R.layout.cart_payment_type_tile_item_v2,
                binding.paymentTypesLayout,
                false
            )
            giftCertificateView.findViewById<ImageView>(R.id.tile_icon).background =
                ContextCompat.getDrawable(requireActivity().applicationContext, R.drawable.ic_gifts)
            giftCertificateView.findViewById<TextView>(R.id.tile_text).text =
                getText(R.string.payment_type_gift_certificates)
            giftCertificateView.findViewById<TextView>(R.id.amount_text).text =
                getAmount(order, PaymentItem.PaymentType.GIFT_CERTIFICATE)
            giftCertificateView.setOnClickListener { addGiftCertificates() }
            binding.storeCreditPaymentsLayout.addView(giftCertificateView)
        }

        if (FeatureSettings.getLocationFeatureSettings().useMemberships
            || FeatureSettings.getLocationFeatureSettings().series
        ) {

            // set up series and memberships button
            val seriesAndMembershipView = layoutInflater.inflate(
                R.layout.cart_payment_type_tile_item_v2,
                binding.paymentTypesLayout,
                false
            )
            seriesAndMembershipView.findViewById<ImageView>(R.id.tile_icon).background =
                ContextCompat.getDrawable(
                    requireActivity().applicationContext,
                    R.drawable.series_button
                )
            val seriesAndMembershipText =
                seriesAndMembershipView.findViewById<TextView>(R.id.tile_text)
            seriesAndMembershipText.text =
                getText(R.string.payment_type_series_and_memberships)
            seriesAndMembershipText.setTextColor(
                ContextCompat.getColorStateList(
                    requireActivity().applicationContext,
                    R.color.active_blue_button_text_color
                )
            )

            // Activated only when the order has a customer and some payment on file carries a
            // benefit or series, as hasMembershipOrSeriesPayment reports.
            seriesAndMembershipView.isActivated =
                (CartAmountMath.currentOrder(paymentSelectionViewModel) as Order).customer != null &&
                        hasMembershipOrSeriesPayment()

            // Shows how many pending, successful or unknown series and benefit items are on the
            // order, as a count rather than an amount.
            seriesAndMembershipView.findViewById<TextView>(R.id.amount_text).text =
                seriesAndBenefitsCount(order).toString()

            seriesAndMembershipView.setOnClickListener {
                addSeriesAndMembershipPayment(seriesAndMembershipView.isActivated)
            }
            binding.storeCreditPaymentsLayout.addView(seriesAndMembershipView)
        }

        // check for credit account

        for (paymentMethod in AppSession.getInstance().paymentSettings.paymentMethods) {
            // The loop ends true at the first method with ID 7, and every earlier method sets
            // false. Example: IDs [3, 7] give true, [3, 4] give false, and an empty list leaves
            // the previous value.
            if (paymentMethod.id == 7) {
                hasCreditAccount = true
                break
            }
            hasCreditAccount = false
        }
        // The tile needs both a credit account method among the session's payment methods and the
        // location's trackCustomerCredit setting.
        if (hasCreditAccount && FeatureSettings.getLocationFeatureSettings().trackCustomerCredit) {
            val storeCreditPayment =
                layoutInflater.inflate(
                    R.layout.cart_payment_type_tile_item_v2,
                    binding.paymentTypesLayout,
                    false
                )
            storeCreditPayment.findViewById<ImageView>(R.id.tile_icon).background =
                ContextCompat.getDrawable(
                    requireActivity().applicationContext,
                    R.drawable.credit_account_button
                )
            val storeCreditText = storeCreditPayment.findViewById<TextView>(R.id.tile_text)
            val storeCreditAmount = storeCreditPayment.findViewById<TextView>(R.id.amount_text)
            storeCreditText.text = getText(R.string.payment_type_store_credit)
            val currentStoreCreditAmount =
                getStoreCreditAmount(order)
            // Shows the sum of CREDIT_ACCOUNT items without a custom method, formatted as
            // Currency.
            storeCreditAmount.text =
                Currency(currentStoreCreditAmount).toString()
            storeCreditAmount.visibility = View.VISIBLE
            // The shared charge-later flag is reset here on every rebuild and set again below only
            // for a customer with a positive credit limit.
            posViewModel.isChargeLater().setValue(false)
            storeCreditText.setTextColor(
                ContextCompat.getColorStateList(
                    requireActivity().applicationContext,
                    R.color.active_blue_button_text_color
                )
            )

            // Store credit can be added only when a customer with a credit account has a positive
            // available amount and no store credit is on the order yet; e.g. 50 available with 0
            // applied activates the tile, 50 available with 10 applied does not.
            var canPayByStoreCredit = false
            val customer = (CartAmountMath.currentOrder(paymentSelectionViewModel) as Order).customer
            if (customer != null && customer.creditAccount != null) {
                // A positive credit limit relabels the tile as charge later and sets the shared
                // flag; the !! on the limit's amount relies on the null check on the limit itself.
                if (customer.creditAccount?.creditLimit != null) {
                    if (customer.creditAccount?.creditLimit?.amountDouble!! > ZERO) {
                        posViewModel.isChargeLater().setValue(true)
                        storeCreditText.text =
                            getText(R.string.payment_type_charge_later)
                    }
                }
                if (customer.creditAccount?.availableAmount?.amountDouble!! > ZERO) {
                    if (currentStoreCreditAmount == ZERO) {
                        canPayByStoreCredit = true
                    }
                }
            }
            // The click handler reads isActivated at tap time, so this value decides between
            // navigating and showing the reason toast.
            storeCreditPayment.isActivated = customer != null && canPayByStoreCredit
            storeCreditPayment.setOnClickListener {
                addStoreCreditPayment(storeCreditPayment.isActivated)
            }

            binding.storeCreditPaymentsLayout.addView(storeCreditPayment)
        }

        // Hides the store credit section when no tile qualified.
        if (binding.storeCreditPaymentsLayout.childCount == 0) {
            binding.storeCreditPaymentsSection.visibility = View.GONE
        }
        if (binding.paymentTypesSection.visibility == View.VISIBLE) {
        }
    }

    /**
     * Shows one row per tip from order.getTips() and hides the tips section when there are none.
     */
    private fun displayTipsAdded(order: Order) {
        val tips = order.getTips()
        if (tips.isNotEmpty()) {
            binding.tipsAddedLayout.visibility = View.VISIBLE
        } else {
            binding.tipsAddedLayout.visibility = View.GONE
            return
        }
        binding.cartDepositTipsDetailList.removeAllViews()
        tips.forEach {
            addTipRow(binding.cartDepositTipsDetailList, it)
        }
    }


    /**
     * Throws if read before onCreateView or after onDestroyView; the tip code checks _binding
     * first wherever a callback can run that late.
     */
    private val binding get() = _binding!!





    /**
     * True when the session's payment settings enable tips and the order allows adding one;
     * canAddTip() is asserted non-null. Gates both the tip section and the tip step before swipe
     * payments.
     */
    private val canAddTip: Boolean
        get() = AppSession.current().paymentSettings.isTipsEnabled && getOrder().canAddTip()!!

    /**
     * Sums pending and successful items whose mapped BKR type matches and whose card is not one of
     * the order's cards on file, then formats the total; e.g. manual card items of 10.00 and 5.50
     * give the Currency text for 15.50.
     */
    private fun getAmountBKR(order: Order, paymentType: BKRPOSPaymentType): String {
        val payments = order.payment.getPendingAndSuccessfulPaymentItems()
        return payments
            .filter {
                PaymentItemTypeMapper.toBkrType(it) == paymentType &&
                    !order.isCardOnFile(it.creditCard)
            }.sumOf { it.amount.amountDouble }
            .let { Currency(it).toString() }
    }

    /**
     * Sums CREDIT_ACCOUNT items without a custom method ID, whatever their status; 0.0 when there
     * are none, which the store credit tile treats as nothing applied.
     */
    private fun getStoreCreditAmount(order: Order): Double =
        order.payment.paymentItems
            .filter {
                it.paymentType == PaymentItem.PaymentType.CREDIT_ACCOUNT &&
                    it.customPaymentMethodID == null
            }.sumOf { it.amount.amountDouble }

    /**
     * Sums every item with a custom method ID, whatever its type or status, and formats the total.
     */
    private fun getCustomAmount(order: Order): String =
        order.payment.paymentItems
            .filter { it.customPaymentMethodID != null }
            .sumOf { it.amount.amountDouble }
            .let { Currency(it).toString() }

    /**
     * Sums items of the given type without a custom method, keeping pending, successful,
     * authorized and authorizing ones and dropping failed and cancelled ones whether flagged by
     * status or by status name.
     */
    private fun getAmount(order: Order, paymentType: PaymentItem.PaymentType): String {
        val validPayments = order.payment.paymentItems
            .filter { payment ->
                payment.getPaymentType() == paymentType && payment.customPaymentMethodID == null
            }.filter { payment ->
                // Exclude failed or cancelled payments; keep pending, successful,
                // authorized and authorizing ones
                val paymentStatus = payment.getPaymentStatus()
                val name = payment.status?.name
                // Example: a SUCCESS item of 20 and an item named AUTHORIZED of 5 give 25; a
                // FAILED item and an item whose status is none of pending, success, authorized or
                // authorizing add nothing.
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

    /**
     * Counts items rather than summing amounts: two series items and one membership benefit give
     * 3.
     */
    private fun seriesAndBenefitsCount(order: Order): Int =
        order.payment
            .getPendingAndSuccessfulUnknownPaymentItems()
            .count {
                it.paymentType == PaymentItem.PaymentType.MEMBERSHIP_BENEFIT ||
                    it.paymentType == PaymentItem.PaymentType.SERIES
            }

    /**
     * Reads the shared POSViewModel's order; the cast throws when its value is null.
     */
    private fun getOrder(): Order = posViewModel.order.value as Order

    /** The current order of the payment. */
    private val order: Order
        /**
         * The JvmName annotation gives this getter the JVM name currentOrder.
         */
        @JvmName("currentOrder") get() = getOrder()

    /**
     * Runs once the view is laid out: sets up the embedded tip selection and ends the
     * initialization phase, so tip selections are synced from then on.
     */
    private fun updateUI() {
        setupInlineTipFragment()
        isInitializing = false
    }

    /**
     * Runs from onViewCreated and again after order updates handled in onUpdateProgressChanged, so
     * each step tolerates repetition: click listeners are replaced, containers are cleared before
     * rebuilding, and footer observers are added only once per view.
     */
    private fun initViews() {
        // Show the credit card section only if credit cards are supported
        binding.creditCardLayout.isVisible = supportsCreditCards()

        (binding.proceedToPaymentLayout.proceedButton as FontButtonView).setOnClickListener {
            // Completing goes through the view model; the result arrives as paymentProgress, which
            // onPaymentProgressChanged may turn into navigation to the closed order screen.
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

    /**
     * Draws the screen in a fixed order: labels, tips and payments added, header balance, card
     * tiles or a hidden card section, manual and store credit tiles, footer totals, and finally
     * the tip section's visibility.
     */
    private fun initLayout() {
        // Set balance due text based on processor; processor 7 is the NGP integration
        when (creditCardProcessor) {
            7L -> {
                binding.paymentAddedLabel.text = getText(com.elterix.bookerandroid.R.string.payment_added_cart)
                binding.balanceLabel.text = getText(com.elterix.bookerandroid.R.string.balance_ngp)
            }
            else -> {
                binding.paymentAddedLabel.text = getText(com.elterix.bookerandroid.R.string.payment_added_cart)
                binding.balanceLabel.text = getText(com.elterix.bookerandroid.R.string.balance_due_cart)
            }
        }

        // This order comes from paymentSelectionViewModel through CartAmountMath, while the tile
        // builders below read the order property backed by POSViewModel.
        val order = CartAmountMath.requireOrder(paymentSelectionViewModel)

        displayTipsAdded(order)
        displayPaymentAdded(order)

        binding.balanceAmount.text = order.amountsInfo?.remainingBalanceAfterReservedPayment.toString()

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

    /**
     * Processor 7 with a merchant ID enters the NGP graph by action ID with a MANUAL entry bundle
     * and no card; anything else opens the manually entered card screen with no arguments.
     */
    private fun manualCreditCardEntry() {
        val merchantId = paymentSettings.processorMerchantId
        when {
            // NGP integration
            merchantId != null && creditCardProcessor == 7L -> {
                val direction = PaymentSelectionFragmentV2Directions.actionDefaultPaymentFragmentToNgpNavigation()
                val creditCardAmountBundle = PaymentAmountSelectionArgs
                    .Builder(CreditCardEntryType.MANUAL)
                    .build()
                    .toBundle()
                NavHostFragment.findNavController(this@PaymentSelectionFragmentV2)
                    .navigate(
                        direction.actionId,
                        creditCardAmountBundle,
                        null
                    )
            }

            // Manually entered card for other processors
            else -> {
                val direction =
                    PaymentSelectionFragmentV2Directions.actionDefaultPaymentFragmentToManuallyEnteredCreditCardPaymentFragment()
                NavHostFragment.findNavController(this@PaymentSelectionFragmentV2)
                    .navigate(direction)
            }
        }
    }

    private fun nonIntegratedCreditCardEntry() {
        val direction =
            PaymentSelectionFragmentV2Directions.actionDefaultPaymentFragmentToNonIntegratedCreditCardPaymentFragment()
        NavHostFragment.findNavController(this@PaymentSelectionFragmentV2)
            .navigate(direction)
    }

    /**
     * Check if there are applicable series or memberships for payment
     */
    private fun hasMembershipOrSeriesPayment(): Boolean {
        // Reads paymentSelectionViewModel's order, asserted non-null, and returns true at the
        // first payment on file with a benefit or a series; a null or empty list gives false.
        val order = paymentSelectionViewModel.order.value!!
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
        // isInitializing stays true until updateUI runs, so selections made while the tip fragment
        // is still being wired are dropped rather than queued.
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
        // Called by the tip fragment on each button tap, with a null tip and editable true for the
        // custom button, and by the customer tip result. The custom case keeps the view model's
        // current tip and focuses the field; a predefined tip locks the field. The view model is
        // updated before the display, totals and tip buttons.
        val tipAmount = tip?.amount
        Log.d("TipFlow", "PaymentSelectionV2.handleTipSelection tip=$tipAmount editable=$isEditable timestamp=${System.currentTimeMillis()}")

        // When switching from custom to predefined tip, call API with current tip amount first
        if (!isEditable && isUserActivelyEditingTip && binding.tipAmountEditText.isEnabled) {
            // Sends the custom amount still held by the view model before setSelectedTip
            // overwrites it below; e.g. typing 7.25 and then tapping a predefined button sends
            // 7.25 first.
            Log.d("TipFlow", "PaymentSelectionV2.handleTipSelection - switching from custom to predefined tip, calling API with current custom tip amount")
            callUpdateTipAPI(paymentSelectionViewModel.getSelectedTip())
        }

        // When custom tip is selected, preserve the current tip amount from ViewModel
        val tipToSet = if (tip == null && isEditable) {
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

        // For a predefined tip the editing flags are cleared, the field is disabled and the tip
        // section's visibility is rechecked before the view model changes.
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
            // Predefined tips disable the field again; the else branch passes isManualUserClick as
            // showCursor, so only a custom button tap focuses the field and opens the keyboard.
            updateTipAmountEditTextEnabled(false)
        } else {
            // Force UI update to ensure tip input state is applied
            updateTipAmountEditTextEnabled(isEditable, isManualUserClick)
        }
        
        updateCartTotal() // Update the displayed total
        
        // Update tip fragment states with safety check
        safeUpdateTipFragmentSelection(tipToSet)
        
        // Reset flags after updating UI
        isManualUserClick = false
        // Both flags are true only during this call; clearing them keeps later
        // updateTipFragmentSelection calls from treating their updates as manual taps.
        isSettingCustomTip = false
        
        // Log whether the tip has been applied to the order
        val order = getOrder()
        Log.d("TipFlow", "PaymentSelectionV2.handleTipSelection - orderId=${order.id} hasTip=${order.hasTip} remainingBalance=${order.amountsInfo?.remainingBalanceAfterReservedPayment?.amount}")
    }

    /**
     * Opens the customer tip screen with the order ID and the remaining balance, 0.0 when missing,
     * as bundle arguments. The selected_tip_amount observer is attached after navigate, on the
     * back stack entry current at that point, and lives as long as this view.
     */
    private fun navigateToCustomerTipSelection() {
        val navController = NavHostFragment.findNavController(this)
        
        val orderId = getOrder().id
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
                // A returned tip is applied as an editable custom tip: the editing flag is set
                // first, then handleTipSelection updates the view model, the field's state, the
                // totals and the tip buttons.
                if (selectedTip != null) {
                    val tipCurrency = Currency(selectedTip.amount)
                    
                    // Mark that user is actively editing tip to prevent callback from overwriting
                    paymentSelectionViewModel.setUserEditingTip(true)
                    isUserActivelyEditingTip = true
                    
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
        // Public entry that applies a tip chosen elsewhere: stores it, shows it editable with
        // focus and keyboard, rechecks tip visibility and refreshes totals. No tip API call is
        // made here; that waits for Done or focus loss on the field.
        paymentSelectionViewModel.setSelectedTip(tipAmount)
        updateTipAmountDisplay(tipAmount, true)
        updateTipAmountEditTextEnabled(true, true)
        setupTipVisibility()
        updateCartTotal()
        Log.d("TipFlow", "PaymentSelectionV2.handleCustomerTipSelection - tip from customer selection: ${tipAmount.amount}, showing in editable mode")
    }

    /**
     * Always enters the NGP graph with a READER entry; it is wired only to the card reader tile,
     * which exists only for processor 7.
     */
    private fun readCreditCard() {
        val direction =
            PaymentSelectionFragmentV2Directions.actionDefaultPaymentFragmentToNgpNavigation()
        val creditCardAmountBundle =
            PaymentAmountSelectionArgs.Builder(CreditCardEntryType.READER).build().toBundle()
        NavHostFragment.findNavController(this@PaymentSelectionFragmentV2)
            .navigate(
                direction.actionId,
                creditCardAmountBundle,
                null
            )
    }








    //endregion

    //region Tip Selection Setup
    /**
     * Sets up the inline tip selection fragment.
     */
    private fun setupInlineTipFragment()
    {
        // Runs from updateUI after the view is posted. The embedded tip fragment is looked up by
        // container ID in the child fragment manager, and setupTipAmountDisplay runs whether or
        // not it was found.
        val startTime = System.currentTimeMillis()
        LogInstrumentation.d("TipFlow", "PaymentSelectionV2.setupInlineTipFragment() called timestamp=$startTime")
        // Safety check: Ensure fragment is attached before accessing childFragmentManager
        if (!isAdded || isDetached || view == null) {
            LogInstrumentation.d("TipFlow", "PaymentSelectionV2.setupInlineTipFragment - fragment not attached, cannot access childFragmentManager")
            return
        }
        
        // Find the embedded PaymentTipSelectionFragment
        val tipFragment = childFragmentManager.findFragmentById(R.id.paymentTipSelectionFragment) as PaymentTipSelectionFragment?
        if (tipFragment != null) {
            LogInstrumentation.d("TipFlow", "PaymentSelectionV2 found PaymentTipSelectionFragment")
            
            // Check location feature settings: V1 disables tip selection
            val isV1 = FeatureSettings.getLocationFeatureSettings().isV1()
            
            // The tip listener and the addTipResult observer are set only when the location is not
            // V1 and the view model's tip selection feature is on; otherwise the tip fragment is
            // hidden.
            if (!isV1 && paymentSelectionViewModel.isEnableTipSelectionFeature) {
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
                    // Observed with the tip fragment's view lifecycle, so results stop arriving
                    // once that fragment's view is destroyed.
                    onAddTipResult(this, tipFragment, it)
                }
            } else {
                // V1 or feature disabled: Disable tip selection entirely
                LogInstrumentation.d("TipFlow", "PaymentSelectionV2 tip selection disabled (V1 or feature disabled)")
                tipFragment.setDisplayed(false)
            }
        } else {
            LogInstrumentation.e("TipFlow", "PaymentSelectionV2 PaymentTipSelectionFragment not found!")
        }
        
        // Set up tip amount display
        setupTipAmountDisplay()
    }
    //endregion

    //region Observers
    private fun setupObserver()
    {

        // Three observers tied to this view: order changes swap the toolbar icon, updateProgress
        // covers order state updates and the back-press flow, and paymentProgress covers
        // completing the order. A second order observer is added in
        // updateProceedToPaymentButtonText.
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
        // Runs once per view from setupInlineTipFragment. The old watcher is removed before a new
        // one is added, then the field is filled from the order's totalTip with
        // isProgrammaticTextUpdate set, so the watcher callback does not mark this as user
        // editing.
        try {
            // Safety check: Ensure fragment is attached and binding is valid
            if (!isAdded || isDetached || view == null || _binding == null) {
                LogInstrumentation.w("TipFlow", "PaymentSelectionV2.setupTipAmountDisplay - fragment not in valid state, skipping setup")
                return
            }

            // Remove existing TextWatcher if any to prevent duplicates
            tipTextWatcher?.let { existingWatcher ->
                try {
                    binding.tipAmountEditText.removeTextChangedListener(existingWatcher)
                } catch (e: Exception) {
                    LogInstrumentation.e("TipFlow", "PaymentSelectionV2.setupTipAmountDisplay - error removing existing text watcher: ${e.message}", e)
                }
            }
            
            // Create the currency text watcher for the tip field
            tipTextWatcher = CurrencyTextWatcher(binding.tipAmountEditText, { amount ->
                onTipAmountChanged(this, amount)
            })
            
            // Add TextWatcher
            try {
                binding.tipAmountEditText.addTextChangedListener(tipTextWatcher)
                
                // Editor action and focus change listeners for the tip field
                binding.tipAmountEditText.setOnEditorActionListener { v, actionId, event -> onTipEditorAction(this, v, actionId, event) }
                binding.tipAmountEditText.setOnFocusChangeListener { v, hasFocus -> onTipFocusChanged(this, v, hasFocus) }
            } catch (e: Exception) {
                LogInstrumentation.e("TipFlow", "PaymentSelectionV2.setupTipAmountDisplay - error adding text watcher: ${e.message}", e)
            }
            
            // Initialize with the order's current tip value
            try {
                // The flag is cleared through a post to the field after setText; the check inside
                // that post skips the reset if the view is already gone.
                isProgrammaticTextUpdate = true
                
                // Check if order has tip data from API
                val orderTotalTip = order.totalTip?.amountDouble ?: 0.0
                
                // Enable only if the order already has a positive, finite tip
                val hasTipInOrder = orderTotalTip > 0 && orderTotalTip.isFinite() && !orderTotalTip.isNaN()
                
                LogInstrumentation.d("TipFlow", "PaymentSelectionV2.setupTipAmountDisplay - orderTotalTip=$orderTotalTip, hasTipInOrder=$hasTipInOrder")

                // The field is enabled only for a positive, finite order tip; e.g. a totalTip of
                // 3.00 fills and enables it, while null or 0.00 shows 0.00 disabled.
                binding.tipAmountEditText.setEnabled(hasTipInOrder)
                if (hasTipInOrder) {
                    binding.tipAmountEditText.setFocusable(true)
                    binding.tipAmountEditText.setFocusableInTouchMode(true)
                    binding.tipAmountEditText.setClickable(true)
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
                    clearProgrammaticTextUpdate(this)
                }
            } catch (e: Exception) {
                LogInstrumentation.e("TipFlow", "PaymentSelectionV2.setupTipAmountDisplay - error initializing tip amount: ${e.message}", e)
                // Set to a safe default to prevent further crashes
                try {
                    binding.tipAmountEditText.setEnabled(false)
                    binding.tipAmountEditText.setText(Currency(0.0).toString())
                } catch (e2: Exception) {
                    LogInstrumentation.e("TipFlow", "PaymentSelectionV2.setupTipAmountDisplay - error setting fallback value: ${e2.message}", e2)
                }
            }
        } catch (e: Exception) {
            LogInstrumentation.e("TipFlow", "PaymentSelectionV2.setupTipAmountDisplay - unexpected error: ${e.message}", e)
            // Don't crash - just log the error
        }
    }
    //endregion


    

    
    

    /**
     * Controls the visibility of the tip selection section.
     * Shows the tip section only if tips are enabled in the payment settings, the location
     * feature settings check passes, the tip selection feature is enabled and a tip can be added.
     */
    private fun setupTipVisibility() {
        val isTipFeatureEnabled = AppSession.getInstance().paymentSettings.isTipsEnabled &&
                FeatureSettings.getLocationFeatureSettings().isV2() &&
                paymentSelectionViewModel.isEnableTipSelectionFeature &&
                canAddTip

        // Looked up by ID under the root layout; rerun after predefined tip choices and customer
        // tip results, so the section follows canAddTip.
        binding.rootLayout.findViewById<View>(R.id.tipSectionContainer).visibility =
            if (isTipFeatureEnabled) View.VISIBLE else View.GONE
    }
    
    /**
     * Non-cancelable confirmation; Yes calls removePayment with true as its second argument, which
     * the generic removal dialog does not pass. The positive button is marked selected once the
     * dialog is shown.
     */
    private fun showConfirmRemoveAuthorizedPaymentDialog(paymentId: Int){
        LogInstrumentation.d("PaymentFlow", "[PaymentSelectionFragmentV2] showConfirmRemoveAuthorizedPaymentDialog - paymentId=$paymentId")
        val removeAuthorizedPaymentDialog = AlertDialog.Builder(requireActivity(), R.style.BookerAlertStyle).create()

        removeAuthorizedPaymentDialog.setTitle(R.string.remove_authorized_payment_title)
        removeAuthorizedPaymentDialog.setMessage(getString(R.string.remove_authorized_payment_message))
        removeAuthorizedPaymentDialog.setButton(DialogInterface.BUTTON_POSITIVE ,
            getString(R.string.Global_Yes),
            DialogInterface.OnClickListener { di, _ ->
                LogInstrumentation.d("PaymentFlow", "[PaymentSelectionFragmentV2] User confirmed removal of authorized payment - paymentId=$paymentId")
                paymentSelectionViewModel.removePayment(paymentId, true)
                di.dismiss()
            })

        removeAuthorizedPaymentDialog.setButton(DialogInterface.BUTTON_NEGATIVE ,getString(R.string.remember_me_cancel),DialogInterface.OnClickListener { di, p1 -> di.dismiss() })
        removeAuthorizedPaymentDialog.setCancelable(false)
        removeAuthorizedPaymentDialog.setOnShowListener { di ->
            removeAuthorizedPaymentDialog.getButton(DialogInterface.BUTTON_POSITIVE).setSelected(true)
            removeAuthorizedPaymentDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setSelected(false)
        }
        removeAuthorizedPaymentDialog.show()

    }

    /**
     * Same dialog shape for removing a payment that is not authorized; the message warns that tips
     * go too, and Yes calls removePayment with only the ID.
     */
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
                    binding.tipAmountEditText.alpha = 0.6f // Visual feedback that it's disabled
                    LogInstrumentation.d("TipFlow", "PaymentSelectionV2.showTipUpdateLoading - EditText was enabled=$wasEditTextEnabledBeforeLoading before loading")
                } catch (e: Exception) {
                    LogInstrumentation.e("TipFlow", "PaymentSelectionV2.showTipUpdateLoading - error updating UI state: ${e.message}", e)
                }
                
                // Guard: Handle timeout to ensure loading always disappears
                // If API call takes too long (> 10 seconds), automatically hide loading
                tipUpdateLoadingHandler?.removeCallbacksAndMessages(null)
                // Each show replaces the previous 10-second timer, so the field is re-enabled at
                // most 10 seconds after the latest show unless a hide comes first.
                try {
                    val looper = Looper.myLooper() ?: Looper.getMainLooper()
                    tipUpdateLoadingHandler = Handler(looper).apply {
                        postDelayed({
                            try {
                                LogInstrumentation.w("TipFlow", "PaymentSelectionV2.showTipUpdateLoading - timeout reached, hiding loading")
                                showTipUpdateLoading(false)
                            } catch (e: Exception) {
                                LogInstrumentation.e("TipFlow", "PaymentSelectionV2.showTipUpdateLoading - error in timeout callback: " + e.message, e)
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
                    binding.tipAmountEditText.alpha = 1.0f // Restore normal alpha
                    LogInstrumentation.d("TipFlow", "PaymentSelectionV2.showTipUpdateLoading - restored EditText enabled=$wasEditTextEnabledBeforeLoading")
                } catch (e: Exception) {
                    LogInstrumentation.e("TipFlow", "PaymentSelectionV2.showTipUpdateLoading - error restoring UI state: ${e.message}", e)
                }
            }
        } catch (e: Exception) {
            LogInstrumentation.e("TipFlow", "PaymentSelectionV2.showTipUpdateLoading - unexpected error: " + e.message, e)
        }
    }

    /**
     * Shown by the back handler when a payment is applied. Yes dismisses and leaves: a
     * single-order view pops straight to the orders page, otherwise the back stack is popped
     * through cartFragment. No only dismisses.
     */
    private fun showWarning() {
        context?.showAlertDialog(
            getString(R.string.has_partial_payment_navigation_error),
            null,  // No title
            getString(R.string.yes),
            getString(R.string.no),
            false,
            { dialog, _ ->
                dialog.dismiss()
                if (posViewModel.viewSingleOrder.value == true) {
                    app.util.FragmentNavigator.popToOrdersPageImmediate()
                } else {
                    // Pop the back stack up to and including the cart fragment
                    NavHostFragment.findNavController(this).popBackStack(R.id.cartFragment, true, false)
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
        return if (FeatureSettings.getLocationFeatureSettings().isV2()) {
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
        if (FeatureSettings.getLocationFeatureSettings().isV2() && canAddTip) {
            NavHostFragment.findNavController(this).navigate(
                PaymentSelectionFragmentV2Directions.actionDefaultPaymentFragmentToVantiveSelectTipFragment(
                    CreditCardEntryType.READER
                )
            )
            return
        }

        NavHostFragment.findNavController(this).navigate(
            PaymentSelectionFragmentV2Directions.actionDefaultPaymentFragmentToVantiveSwipeCreditCardPaymentFragment()
        )
    }





    /**
     * Writes the footer balance from the order's remaining balance after reserved payments and
     * shows change due only when changeAmount is positive; e.g. balance 0.00 with change 5.00
     * shows both lines, change 0.00 hides the change line. A missing value throws inside the try,
     * is logged, and leaves the previous text.
     */
    private fun updateCartTotal() {
        try {
            val balanceDueText = Currency(order.amountsInfo.remainingBalanceAfterReservedPayment.amountDouble!!).toString()
            LogInstrumentation.d("TipFlow", "PaymentSelectionV2.updateCartTotal - updating balance due to: $balanceDueText")

            (binding.orderTotals.balanceDueView as TextView).text = getString(R.string.balance_due_place_holder, balanceDueText)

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
    
    /**
     * Sets the button label every time but registers its three observers only once per view;
     * onDestroyView clears areFooterObserversAdded so the next view registers fresh ones with its
     * own lifecycle.
     */
    private fun updateProceedToPaymentButtonText() {
        (binding.orderTotals.completeOrderButton as FontButtonView).setText(R.string.complete_order)
        if (areFooterObserversAdded) return
        areFooterObserversAdded = true
        // Update Complete Order button activated state when canCloseOrder changes
        paymentSelectionViewModel.canCloseOrder.observe(viewLifecycleOwner) { canClose ->
            (binding.orderTotals.completeOrderButton as FontButtonView).isActivated = canClose == true
        }
        // Update footer total when selected tip changes
        paymentSelectionViewModel.selectedTip.observe(viewLifecycleOwner) {
            updateCartTotal()
        }
        // Runs after each order change, including the one onAddTipResult assigns: syncs
        // lastApiTipAmount with the order's totalTip, ends any custom tip call, releases the
        // loading state and focus, and refreshes the footer totals.
        paymentSelectionViewModel.order.observe(viewLifecycleOwner) { order ->
            // Update balance due when order changes (including totalTip updates)
            val balanceDue = order.amountsInfo?.remainingBalanceAfterReservedPayment?.amount
            LogInstrumentation.d("TipFlow", "PaymentSelectionV2.order observer - order updated, balance due: $balanceDue")

            // Track if totalTip changed
            val currentApiTip = order.totalTip?.amountDouble
            // Uses the order's totalTip as the reference, so a later focus loss only sends amounts
            // that differ from what the order now holds; e.g. totalTip 6.00 and a field showing
            // 6.00 sends nothing. A null totalTip makes the next positive tip send.
            if (currentApiTip != lastApiTipAmount) {
                lastApiTipAmount = currentApiTip
                LogInstrumentation.d("TipFlow", "PaymentSelectionV2.order observer - lastApiTipAmount updated to: $currentApiTip")
            }

            // Hide ProgressDialogFragment if we were waiting for a custom tip API call
            if (isCustomTipApiCallInProgress) {
                // Reached only after callUpdateTipAPI or the debounced path; onAddTipResult clears
                // the flag before assigning its order, so predefined tip results skip this block.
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
                            val tipViewModel = tipFragment?.tipViewModel
                            if (tipViewModel != null) {
                                // If the new tip equals a predefined option within 0.01, that
                                // option is selected and the field locked; e.g. options 2.00, 3.00
                                // and 4.00 with a typed 3.00 selects the 3.00 option.
                                val matchesPredefined = tipViewModel.preCalculatedTipOptions.any { option ->
                                    val optionAmount = option.tipAmount?.amountDouble
                                    optionAmount != null && kotlin.math.abs(optionAmount - currentTip.amountDouble) < 0.01
                                }

                                if (matchesPredefined) {
                                    // Tip matches predefined option - disable EditText
                                    LogInstrumentation.d("TipFlow", "PaymentSelectionV2.order observer - tip matches predefined button after API, disabling EditText")
                                    tipViewModel.updateSelectionFromSelectedTip(currentTip)
                                    updateTipAmountEditTextEnabled(false)
                                    updateTipAmountDisplay(currentTip, false)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    LogInstrumentation.e("TipFlow", "PaymentSelectionV2.order observer - error hiding ProgressDialogFragment: " + e.message, e)
                }
            }

            // Custom tip API call completed - reset flag
            isCustomTipApiCallInProgress = false
            LogInstrumentation.d("TipFlow", "PaymentSelectionV2.order observer - custom tip API call completed, resetting flag")

            // Hide tip update loading when order is updated
            showTipUpdateLoading(false)

            // Clear focus from the EditText when API call completes to remove cursor
            binding.tipAmountEditText.clearFocus()

            // If the user is still marked as editing, the flag is cleared after 1 s when the field
            // is unfocused and disabled, or after a further 3 s when it is only unfocused;
            // refocusing the field in that time keeps the flag.
            if (isUserActivelyEditingTip) {
                // Don't reset flag immediately - wait a bit
                binding.tipAmountEditText.postDelayed({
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
     * Sets the field's enabled state, then rewrites its text only when the user is not editing,
     * showing 0.00 for null. While editing, a predefined tip keeps the text but disables the field
     * and clears the editing flag.
     */
    private fun updateTipAmountDisplay(tip: Currency?, isEditable: Boolean) {
        binding.tipAmountEditText.apply {
            isEnabled = isEditable
            
            // Only update text if user is NOT actively editing
            // If user is editing, preserve their input by not modifying the text
            if (!isUserActivelyEditingTip) {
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
        // Three outcomes: enabled with cursor marks the user as editing, focuses the field and,
        // after a post, moves the cursor to the end and shows the keyboard; enabled without cursor
        // stays focusable but unfocused with the keyboard hidden; disabled becomes non-focusable,
        // loses focus, hides the keyboard and schedules a check that clears the editing flag.
        try {
            if (!isAdded || isDetached || view == null || _binding == null) {
                LogInstrumentation.w("TipFlow", "PaymentSelectionV2.updateTipAmountEditTextEnabled - fragment not in valid state, skipping")
                return
            }
            
            binding.tipAmountEditText.isEnabled = enabled
            
            if (enabled) {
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
                        // Deferred so the cursor move and keyboard request run after the focus
                        // request is handled; the state check skips them if the view went away.
                        if (isAdded && !isDetached && view != null && _binding != null) {
                            val text = binding.tipAmountEditText.text
                            val length = text?.length ?: 0
                            binding.tipAmountEditText.setSelection(length)
                            try {
                                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                imm.showSoftInput(binding.tipAmountEditText, InputMethodManager.SHOW_IMPLICIT)
                            } catch (e: Exception) {
                                LogInstrumentation.e("TipFlow", "PaymentSelectionV2.updateTipAmountEditTextEnabled - error showing keyboard: " + e.message, e)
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
                    // The reset happens only if the field is still unfocused and disabled one
                    // second later, so re-enabling it within that time keeps the editing flag.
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
            LogInstrumentation.e("TipFlow", "PaymentSelectionV2.updateTipAmountEditTextEnabled - error: " + e.message, e)
        }
    }
    
    /**
     * Syncs the tip buttons to a tip set elsewhere. It skips during initialization, re-entry, a
     * custom button tap, a tip call in flight, or active editing. A positive tip matching no
     * option within 0.01 selects position 3 and enables the field without focus; anything else,
     * null included, goes through updateSelectionFromSelectedTip and disables the field. Example:
     * options 2.00, 3.00, 4.00 with 3.50 selects position 3.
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
        
        // Returns without changes when the tip fragment or its view model is missing.
        val tipFragment = childFragmentManager.findFragmentById(R.id.paymentTipSelectionFragment) as PaymentTipSelectionFragment?
        val tipViewModel = tipFragment?.tipViewModel ?: return

        // Check if this tip amount matches a predefined tip option
        val matchesPredefined = tipViewModel.preCalculatedTipOptions.any { option ->
            val optionAmount = option.tipAmount?.amountDouble
            optionAmount != null && kotlin.math.abs(optionAmount - (selectedTip?.amountDouble ?: 0.0)) < 0.01
        }

        // No predefined option matches a positive tip: select position 3 and enable editing
        if (selectedTip != null && selectedTip.amountDouble > 0.0 && !matchesPredefined) {
            // Set flag to prevent triggering updates during our programmatic change
            isUpdatingTipSelection = true
            tipViewModel.selectedPosition.setValue(3)
            isUpdatingTipSelection = false
            updateTipAmountDisplay(selectedTip, true)
            updateTipAmountEditTextEnabled(true, false)
            return
        }

        // Otherwise, update the view model to match the selected tip
        isUpdatingTipSelection = true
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




    /**
     * Registers the back handler as soon as the fragment attaches, before any view exists.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        LogInstrumentation.d("PaymentFlow", "[PaymentSelectionFragmentV2] onAttach()")

        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // POS version 1 just navigates up. Otherwise, with no payment applied, the order
                // state is updated with onBackPressedInvoked set, and onUpdateProgressChanged
                // navigates up once that update loads; with a payment applied the partial payment
                // warning is shown.
                if (FeatureSettings.getLocationFeatureSettings().posVersion.id == 1L) {
                    val navController = NavHostFragment.findNavController(this@PaymentSelectionFragmentV2)
                    navController.navigateUp()
                    return
                }
                if (!order.hasPaymentApplied()) {
                    if (paymentSelectionViewModel.isEnableEditOrderFeature) {
                        // Set before the update call, so the flag is already set when the update
                        // runs and its result navigates up.
                        paymentSelectionViewModel.onBackPressedInvoked = true
                        paymentSelectionViewModel.updateOrderState()
                    } else {
                        paymentSelectionViewModel.onBackPressedInvoked = true
                        paymentSelectionViewModel.updateOrderState()
                    }
                } else {
                    showWarning()
                }
            }
        }
        // With this fragment as the lifecycle owner, the callback is active only while the
        // fragment is at least started and is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }




    /**
     * Builds the binding by hand: each required child is looked up and missingView throws with the
     * resource name of the first absent one. Lookups whose result is discarded only assert that
     * the view exists. The root must be a LinearLayout for the cast passed to the binding
     * constructor.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        LogInstrumentation.d("PaymentFlow", "[PaymentSelectionFragmentV2] onCreateView()")
        val view = inflater.inflate(R.layout.cart_payment_selection_v2, container, false)

        // Every required child view is looked up in layout order; the first missing one is reported by name
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val askTipFromCustomerLabel = ViewBindings.findChildViewById<TextView>(view, R.id.askTipFromCustomerLabel)
            ?: missingView(R.id.askTipFromCustomerLabel)
        val cartDepositPaidDetailList = ViewBindings.findChildViewById<LinearLayout>(view, R.id.cart_deposit_paid_detail_list)
            ?: missingView(R.id.cart_deposit_paid_detail_list)
        val cartDepositTipsDetailList = ViewBindings.findChildViewById<LinearLayout>(view, R.id.cart_deposit_tips_detail_list)
            ?: missingView(R.id.cart_deposit_tips_detail_list)
        val paymentAddedCartContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.paymentAddedCartContainer)
            ?: missingView(R.id.paymentAddedCartContainer)
        val paymentHeaderBalanceDue = ViewBindings.findChildViewById<TextView>(view, R.id.payment_header_balance_due)
            ?: missingView(R.id.payment_header_balance_due)
        val paymentHeaderBalanceDueLabel = ViewBindings.findChildViewById<TextView>(view, R.id.payment_header_balance_due_label)
            ?: missingView(R.id.payment_header_balance_due_label)
        val paymentHeaderPayWith = ViewBindings.findChildViewById<TextView>(view, R.id.payment_header_pay_with)
            ?: missingView(R.id.payment_header_pay_with)
        ViewBindings.findChildViewById<TextView>(view, R.id.payment_header_tips)
            ?: missingView(R.id.payment_header_tips)
        val paymentTipsCartContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.paymentTipsCartContainer)
            ?: missingView(R.id.paymentTipsCartContainer)
        ViewBindings.findChildViewById<LinearLayout>(view, R.id.payment_types_container)
            ?: missingView(R.id.payment_types_container)
        val paymentTypesCreditCardLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.payment_types_credit_card_layout)
            ?: missingView(R.id.payment_types_credit_card_layout)
        val paymentTypesCreditCardsContainer = ViewBindings.findChildViewById<LinearLayout>(view, R.id.payment_types_credit_cards_container)
            ?: missingView(R.id.payment_types_credit_cards_container)
        ViewBindings.findChildViewById<TextView>(view, R.id.payment_types_credit_cards_label)
            ?: missingView(R.id.payment_types_credit_cards_label)
        val paymentTypesCustomerCreditCardsContainer = ViewBindings.findChildViewById<LinearLayout>(view, R.id.payment_types_customer_credit_cards_container)
            ?: missingView(R.id.payment_types_customer_credit_cards_container)
        val paymentTypesManualPaymentsContainer = ViewBindings.findChildViewById<LinearLayout>(view, R.id.payment_types_manual_payments_container)
            ?: missingView(R.id.payment_types_manual_payments_container)
        ViewBindings.findChildViewById<TextView>(view, R.id.payment_types_manual_payments_label)
            ?: missingView(R.id.payment_types_manual_payments_label)
        val paymentTypesManualPaymentsLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.payment_types_manual_payments_layout)
            ?: missingView(R.id.payment_types_manual_payments_layout)
        val paymentTypesStoreCreditPaymentsContainer = ViewBindings.findChildViewById<LinearLayout>(view, R.id.payment_types_store_credit_payments_container)
            ?: missingView(R.id.payment_types_store_credit_payments_container)
        ViewBindings.findChildViewById<TextView>(view, R.id.payment_types_store_credit_payments_label)
            ?: missingView(R.id.payment_types_store_credit_payments_label)
        val paymentTypesStoreCreditPaymentsLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.payment_types_store_credit_payments_layout)
            ?: missingView(R.id.payment_types_store_credit_payments_layout)
        val proceedPaymentView = ViewBindings.findChildViewById<View>(view, R.id.proceedPaymentLayout)
            ?: missingView(R.id.proceedPaymentLayout)
        // The proceed layout is bound separately with ProceedPaymentBinding and handed to the
        // screen binding as one of its views.
        val proceedPaymentLayout = ProceedPaymentBinding.bind(proceedPaymentView)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.tipAmountContainer)
            ?: missingView(R.id.tipAmountContainer)
        val tipAmountEditText = ViewBindings.findChildViewById<FontTextInputEditText>(view, R.id.tipAmountEditText)
            ?: missingView(R.id.tipAmountEditText)
        ViewBindings.findChildViewById<TextView>(view, R.id.tipAmountLabel)
            ?: missingView(R.id.tipAmountLabel)
        ViewBindings.findChildViewById<TextInputLayout>(view, R.id.tipAmountLayout)
            ?: missingView(R.id.tipAmountLayout)
        ViewBindings.findChildViewById<LinearLayout>(view, R.id.tipSectionContainer)
            ?: missingView(R.id.tipSectionContainer)

        // Only the captured views are passed, in the constructor's parameter order.
        _binding = PaymentSelectionV2Binding(
            view as LinearLayout,
            askTipFromCustomerLabel,
            cartDepositPaidDetailList,
            cartDepositTipsDetailList,
            paymentAddedCartContainer,
            paymentHeaderBalanceDue,
            paymentHeaderBalanceDueLabel,
            paymentHeaderPayWith,
            paymentTipsCartContainer,
            paymentTypesCreditCardLayout,
            paymentTypesCreditCardsContainer,
            paymentTypesCustomerCreditCardsContainer,
            paymentTypesManualPaymentsContainer,
            paymentTypesManualPaymentsLayout,
            paymentTypesStoreCreditPaymentsContainer,
            paymentTypesStoreCreditPaymentsLayout,
            proceedPaymentLayout,
            tipAmountEditText
        )
        LogInstrumentation.e("PaymentSelectionFragmentV2", "PaymentSelectionFragmentV2 onCreateView")
        return binding.root
    }

    /**
     * Observers are registered before initViews draws the screen, so the first order emission
     * reaches them. updateUI waits for a post and runs only if the fragment is still added and the
     * view has a window token, so the embedded tip fragment is wired after layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogInstrumentation.d("PaymentFlow", "[PaymentSelectionFragmentV2] onViewCreated()")
        setupObserver()
        initViews()
        setupRootViewTouchListener()

        view.post {
            if (!isAdded || view.windowToken == null) return@post
            updateUI()
        }
    }

    /**
     * Cancels the three handlers, removes the watcher and resets tip state, putting isInitializing
     * and areFooterObserversAdded back so the next view repeats its setup. Exceptions during
     * cleanup are logged, not thrown.
     */
    override fun onDestroyView() {
        try {
            super.onDestroyView()

            // 🧹 Clean up TextWatcher
            tipTextWatcher?.let { watcher ->
                try {
                    // Binding may already be cleared
                    _binding?.tipAmountEditText?.removeTextChangedListener(watcher)
                } catch (e: Exception) {
                    LogInstrumentation.e("TipFlow", "PaymentSelectionV2.onDestroyView - error removing text watcher: ${e.message}", e)
                }
            }
            tipTextWatcher = null

            // 🧹 Clean up all Handler instances
            try {
                tipUpdateLoadingHandler?.removeCallbacksAndMessages(null)
            } catch (e: Exception) {
                LogInstrumentation.e("TipFlow", "PaymentSelectionV2.onDestroyView - error cleaning up loading handler: ${e.message}", e)
            }
            tipUpdateLoadingHandler = null

            try {
                tipUpdateDebounceHandler?.removeCallbacksAndMessages(null)
            } catch (e: Exception) {
                LogInstrumentation.e("TipFlow", "PaymentSelectionV2.onDestroyView - error cleaning up debounce handler: ${e.message}", e)
            }
            tipUpdateDebounceHandler = null

            try {
                tipUpdateProgressDialogHandler?.removeCallbacksAndMessages(null)
            } catch (e: Exception) {
                LogInstrumentation.e("TipFlow", "PaymentSelectionV2.onDestroyView - error cleaning up ProgressDialogFragment handler: ${e.message}", e)
            }
            tipUpdateProgressDialogHandler = null

            // 🧹 Reset all flags
            isUpdatingTipSelection = false
            isInitializing = true
            isManualUserClick = false
            isSettingCustomTip = false
            isCustomTipApiCallInProgress = false
            isUserActivelyEditingTip = false
            isProgrammaticTextUpdate = false
            lastApiTipAmount = null
            areFooterObserversAdded = false
            paymentSelectionViewModel.userEditingTip = false

            // 🧹 Clean up binding reference
            _binding = null

            LogInstrumentation.d("TipFlow", "PaymentSelectionV2.onDestroyView - cleanup completed successfully")
        } catch (e: Exception) {
            LogInstrumentation.e("TipFlow", "PaymentSelectionV2.onDestroyView - unexpected error during cleanup: ${e.message}", e)
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }



    /**
     * Holds the observer and listener bodies as static functions that take the fragment explicitly
     * and reach its private members.
     */
    companion object {
        const val TAG = "PaymentSelectionFragment"
        // Tip update operation constants
        private const val DEBOUNCE_API_MILLIS_INTERVAL = 1500L

        @JvmStatic
        private fun onOrderChanged(
            fragment: PaymentSelectionFragmentV2,
            it: Order?,
        ) {
            // The paid status only matters when FeatureSettings.getLocationFeatureSettings().posVersion.id returns 2L. In that case a paid order
            // gets the close icon; every other case gets the back arrow.
            val navigationIcon = if (FeatureSettings.getLocationFeatureSettings().posVersion.id == 2L) {
                if (it!!.hasPaymentApplied()) {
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

        /**
         * Handles order state updates, including the one started by the back handler: LOADING
         * shows the dialog; FAILED clears onBackPressedInvoked, redraws if it was set, shows the
         * error and hides the dialog; LOADED hides the dialog and either navigates up for a
         * pending back press or redraws the screen with initViews.
         */
        @JvmStatic
        private fun onUpdateProgressChanged(
            fragment: PaymentSelectionFragmentV2,
            it: NetworkResult<Order>?,
        ) {
            when (it?.state) {
                NetworkState.LOADING -> ProgressDialogFragment.showDialog(
                    fragment.requireActivity().supportFragmentManager,
                    "PaymentSelectionFragment",
                )

                NetworkState.FAILED ->
                {
                    // Reset the flag in case update fails
                    if (fragment.paymentSelectionViewModel.onBackPressedInvoked) {
                        fragment.paymentSelectionViewModel.onBackPressedInvoked = false
                        // Redraws the screen so its tiles match the order after a failed
                        // back-press update.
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
                    if (fragment.paymentSelectionViewModel.onBackPressedInvoked) {
                        fragment.paymentSelectionViewModel.onBackPressedInvoked = false
                        val navController = NavHostFragment.findNavController(fragment)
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

        /**
         * Follows completing the order. The dialog here uses the CashPaymentFragment tag, separate
         * from the tag the other progress paths show and hide.
         */
        @JvmStatic
        private fun onPaymentProgressChanged(fragment: PaymentSelectionFragmentV2, it: Resource<Order>) {

            when (it.state) {
                NetworkState.LOADING -> ProgressDialogFragment.showDialog(
                    fragment.requireActivity().supportFragmentManager,
                "CashPaymentFragment",
                )

                NetworkState.LOADED ->
                {
                    val order = it.data!!
                    // Only status ID 2 navigates to the closed order screen; any other loaded
                    // status just hides the dialog and stays here. The loaded data is asserted
                    // non-null.
                    if (order.status.id.toInt() == 2) {
                        // current order is closed after payment
                        val navController = NavHostFragment.findNavController(fragment)
                        val direction =
                            PaymentSelectionFragmentV2Directions.actionDefaultPaymentFragmentToClosedOrderFragment()
                        navController.navigate(direction)
                    }
                    ProgressDialogFragment.hide("CashPaymentFragment")
                }

                NetworkState.FAILED ->
                {
                    ProgressDialogFragment.hide("CashPaymentFragment")
                    // Error branches are tried in order: an order state error resets edit state in
                    // both view models without a toast; payment issue and amount-less-than-total
                    // errors reset the payment view model and show the sanitized message; any
                    // other cause shows its raw message; with no cause the resource's own message
                    // or the generic text is shown.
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
         * Tracks the tip request made by the embedded tip fragment, reusing the in-flight flag,
         * the loading state and the dialog timer of the custom tip path; on success the returned
         * order is pushed into paymentSelectionViewModel so both order observers run.
         */
        @JvmStatic
        private fun onAddTipResult(fragment: PaymentSelectionFragmentV2, tipFragment: PaymentTipSelectionFragment, resource: Resource<Order>?) {
            when (resource?.state) {
                NetworkState.LOADING -> {
                    // Show processing state
                    LogInstrumentation.d("TipFlow", "PaymentSelectionV2.addTipResult observer - showing loader for predefined tip API call")
                    // Setting the shared flag lets the 10-second timeout below act and makes
                    // updateTipFragmentSelection skip auto-selection while the request runs.
                    fragment.isCustomTipApiCallInProgress = true
                    fragment.showTipUpdateLoading(true)
                    
                    // Show progress dialog for predefined tip API call
                    try {
                        val activity = tipFragment.requireActivity()
                        ProgressDialogFragment.showDialog(activity.supportFragmentManager, "PaymentSelectionFragment")
                        LogInstrumentation.d("TipFlow", "PaymentSelectionV2.addTipResult observer - showing ProgressDialogFragment for predefined tip update")
                        
                        // Set up timeout handler to prevent infinite loading (10 seconds)
                        fragment.tipUpdateProgressDialogHandler?.removeCallbacksAndMessages(null)
                        fragment.tipUpdateProgressDialogHandler = Handler(android.os.Looper.myLooper() ?: android.os.Looper.getMainLooper())
                        fragment.tipUpdateProgressDialogHandler?.postDelayed({
                            try {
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

                    // Cleared before the order is assigned below, so the footer order observer
                    // treats this update as finished and skips its custom tip block.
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

        /**
         * Handles a change of the tip amount typed by the user.
         * Updates the ViewModel only (no API calls while typing).
         */
        private fun onTipAmountChanged(fragment: PaymentSelectionFragmentV2, tipAmount: Currency?) {
            try {
                // Edge case: Guard if fragment is not in valid state
                if (!fragment.isAdded || fragment.isDetached || fragment.view == null) {
                    LogInstrumentation.w("TipFlow", "PaymentSelectionV2.setupTipAmountDisplay - fragment not in valid state during text change, skipping")
                    return
                }

                // Mark that user is actively editing (typing/deleting)
                // Only set if this is a user edit (not programmatic), not initializing, and field is enabled
                if (!fragment.isProgrammaticTextUpdate && !fragment.isInitializing && fragment.binding.tipAmountEditText.isEnabled) {
                    // Only user typing into an enabled field outside setup marks editing; e.g. the
                    // setText in setupTipAmountDisplay leaves the flag untouched.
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
                // Bad values become null rather than 0, so a negative amount from the watcher
                // clears the view model's selected tip.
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
                LogInstrumentation.e("TipFlow", "PaymentSelectionV2.setupTipAmountDisplay - error in text watcher callback: " + e.message, e)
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
            // Only the Done action is consumed; other actions return false and keep their default
            // handling. Clearing focus afterwards fires onTipFocusChanged, and since
            // callUpdateTipAPI has just recorded lastApiTipAmount, that focus loss does not send
            // the same amount again.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                LogInstrumentation.d("TipFlow", "PaymentSelectionV2.setupTipAmountDisplay - keyboard Done button clicked")
                fragment.callUpdateTipAPI(fragment.paymentSelectionViewModel.getSelectedTip())
                val imm = fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
                v.clearFocus()
                return true
            }
            return false
        }

        /**
         * Focus gain marks the user as editing. Focus loss while editing, outside a programmatic
         * update, hides the keyboard and sends the view model's tip when it differs from
         * lastApiTipAmount by more than 0.01 or that is null. Every focus loss then schedules
         * resetTipEditingFlag after 2 s.
         */
        private fun onTipFocusChanged(fragment: PaymentSelectionFragmentV2, v: View, hasFocus: Boolean) {
            if (hasFocus) {
                // Edge case: User focuses/taps on the field (opens keyboard)
                // Mark that user is actively editing
                if (!fragment.isUserActivelyEditingTip) {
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
                        LogInstrumentation.e(
                            "TipFlow",
                            "PaymentSelectionV2.setupTipAmountDisplay - error hiding keyboard: " + e.message,
                            e
                        )
                    }

                    // Edge case: Verify current tip amount before API call
                    val currentTip = fragment.paymentSelectionViewModel.getSelectedTip()
                    val currentTipAmount = currentTip?.amountDouble ?: 0.0

                    // Example: last 5.00 and current 5.00 skips the call; current 5.25 calls
                    // callUpdateTipAPI, which still sends nothing for a 0 amount.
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

        /**
         * Resets the flag only while the view and binding still exist.
         */
        private fun clearProgrammaticTextUpdate(fragment: PaymentSelectionFragmentV2) {
            if (fragment.isAdded && !fragment.isDetached && fragment.view != null && fragment._binding != null) {
                fragment.isProgrammaticTextUpdate = false
            }
        }

        /**
         * Clears editing only if the field is unfocused and disabled; an enabled field, as after a
         * custom tap, keeps the user marked as editing.
         */
        private fun resetTipEditingFlag(
            fragment: PaymentSelectionFragmentV2,
            v: View?
        ) {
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
