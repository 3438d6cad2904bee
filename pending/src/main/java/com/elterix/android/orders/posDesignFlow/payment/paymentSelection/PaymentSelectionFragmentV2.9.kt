package com.elterix.android.orders.posDesignFlow.payment.paymentSelection

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.NavigationSettings
import androidx.viewbinding.ViewBindings
import navigation.NavigationHelper
import com.elterix.android.orders.CurrencyTextWatcher
import com.elterix.android.orders.posDesignFlow.payment.hasPaymentPaid
import com.elterix.android.views.FontTextInputEditText
import com.elterix.bookerandroid.R
import com.google.android.material.textfield.TextInputLayout
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import databinding.PaymentSelectionBinding
import databinding.ProceedPaymentBinding

// This file is an excerpt: it shows part of the class PaymentSelectionFragmentV2.
// This part handles the back-press callback, the creation of the view binding,
// and the cleanup of tip state and handlers when the view is destroyed, along with
// the start of view setup once the view is created.
// Members of the class used here but declared in the rest of the class:
//   private val binding: PaymentSelectionBinding
//   private val order: Order
//   private val paymentSelectionViewModel: PaymentSelectionViewModel
//   private fun initViews()
//   private fun setupObserver()
//   private fun setupRootViewTouchListener()
//   private fun showWarning()
class PaymentSelectionFragmentV2 : Fragment() {

    private var _binding: PaymentSelectionBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        LogInstrumentation.d("PaymentFlow", "[PaymentSelectionFragmentV2] onAttach()")

        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // In this mode the back press only navigates up and skips all order-state handling
                // below.
                if (NavigationSettings.backNavigationMode() == 1L) {
                    val navController = NavigationHelper.findNavController(this@PaymentSelectionFragmentV2)
                    navController.navigateUp()
                    return
                }
                // An unpaid order has its state updated on back; a paid order shows a warning
                // instead and its state is left unchanged.
                if (!hasPaymentPaid(order)) {
                    if (paymentSelectionViewModel.isEnableEditOrderFeature) {
                        // Only set when the edit-order feature is on, and always before the update
                        // call, so the flag is already set when the update runs.
                        paymentSelectionViewModel.onBackPressedInvoked = true
                        paymentSelectionViewModel.updateOrderState()
                    } else {
                        paymentSelectionViewModel.updateOrderState()
                    }
                } else {
                    showWarning()
                }
            }
        }
        // Registering with the fragment as lifecycle owner means the callback only receives back
        // presses while the fragment is at least started, and it is removed when the fragment is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }


    /**
     * Tip flags and handlers below belong to the current view; onDestroyView restores each to
     * these starting values.
     */
    private var isSettingCustomTip = false
    private var isCustomTipApiCallInProgress = false
    private var isManualUserClick = false
    private var isProgrammaticTextUpdate = false
    private var isUpdatingTipSelection = false
    private var isUserActivelyEditingTip = false
    /**
     * Starts true and is set back to true on destroy, so a recreated view begins in the
     * initializing state again.
     */
    private var isInitializing = true
    private var lastApiTipAmount: Double? = null
    private var tipTextWatcher: CurrencyTextWatcher? = null
    private var tipUpdateDebounceHandler: Handler? = null
    private var tipUpdateLoadingHandler: Handler? = null
    private var tipUpdateProgressDialogHandler: Handler? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        LogInstrumentation.d("PaymentFlow", "[PaymentSelectionFragmentV2] onCreateView()")
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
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
        // The result is discarded; the lookup only makes a layout without this view fail here with
        // its resource name.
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
        // The included layout is bound from its root, so the proceed-payment views are reached
        // through this nested binding.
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

        // The root must be a LinearLayout or this cast throws. Arguments are positional and must
        // follow the constructor's order.
        _binding = PaymentSelectionBinding(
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
        // Returns through binding, which is only valid after _binding was assigned above.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogInstrumentation.d("PaymentFlow", "[PaymentSelectionFragmentV2] onViewCreated()")
        setupObserver()
        initViews()
        setupRootViewTouchListener()

        // Posting defers updateUI until after the current layout pass. By then the fragment may be
        // detached or the view off its window, so both are checked first.
        view.post {
            if (!isAdded || view.windowToken == null) return@post
            updateUI()
        }
    }

    override fun onDestroyView() {
        try {
            // super runs first, but _binding is cleared only at the end, so the watcher can still
            // be removed from the edit text.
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
            // Cleared even when removal failed, so a watcher is never carried over to a new view.
            tipTextWatcher = null

            // 🧹 Clean up all Handler instances
            try {
                // Passing null removes every pending callback and message, so no tip update fires
                // after the view is gone. Each handler has its own try so a failure on one does
                // not skip the others.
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
            // Reset to true to match its initial value for the next onCreateView.
            isInitializing = true
            isManualUserClick = false
            isSettingCustomTip = false
            isCustomTipApiCallInProgress = false
            isUserActivelyEditingTip = false
            isProgrammaticTextUpdate = false
            lastApiTipAmount = null
            // The view model keeps its own editing flag, so it is cleared too; otherwise a new
            // view would start as if the user were mid-edit.
            paymentSelectionViewModel.userEditingTip = false

            // 🧹 Clean up binding reference
            _binding = null

            LogInstrumentation.d("TipFlow", "PaymentSelectionV2.onDestroyView - cleanup completed successfully")
        } catch (e: Exception) {
            // Errors are logged and not rethrown, so onDestroyView never throws. Steps after the
            // failing one are skipped, and that can include clearing _binding.
            LogInstrumentation.e("TipFlow", "PaymentSelectionV2.onDestroyView - unexpected error during cleanup: ${e.message}", e)
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    companion object

}
