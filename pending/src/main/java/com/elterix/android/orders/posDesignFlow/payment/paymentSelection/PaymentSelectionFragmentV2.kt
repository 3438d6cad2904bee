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
import com.elterix.android.orders.posDesignFlow.payment.paymentSelection.PaymentSelectionFragmentDirections
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.newrelic.agent.android.tracing.Trace
import databinding.PaymentSelectionBinding
import navigation.NavigationHelper

@Instrumented
class PaymentSelectionFragmentV2 : Fragment(), TraceFieldInterface {

    @JvmField
    public var _nr_trace: Trace? = null
    private var _binding: PaymentSelectionBinding? = null

    private var hasCreditAccount = false
    /**
     * This is scoped to this fragment and created on first access, so it must not be read before
     * the fragment is attached.
     */
    private val paymentSelectionViewModel: PaymentSelectionViewModel by lazy { ViewModelProvider(this).get(
        PaymentSelectionViewModel::class.java) }
    /**
     * This is scoped to the orders navigation graph, so every fragment in that graph shares one
     * instance while the graph is on the back stack.
     */
    private val posViewModel: POSViewModel by navGraphViewModels(com.elterix.bookerandroid.R.id.orders_navigation)
    private val paymentSettings: PaymentSettings by lazy { Utils.getPaymentSettings() }
    /**
     * The processor id is read once per fragment instance, on first use, and is not refreshed if
     * settings change later.
     */
    private val creditCardProcessor: Long by lazy { paymentSettings.getCreditCardProcessors().getID() }

    // Debounce mechanism for tip amount updates
    private var lastApiTipAmount: Double? = null
    private var tipUpdateDebounceHandler: Handler? = null
    private var isCustomTipApiCallInProgress = false
    private var isSettingCustomTip = false
    private var tipTextWatcher: CurrencyTextWatcher? = null
    private var isProgrammaticTextUpdate = false
    private var isUserActivelyEditingTip = false
    private var isUpdatingTipSelection = false
    private var isManualUserClick = false  // Flag to distinguish manual clicks from API-triggered updates
    
    // Handler for the tip update loading display
    private var tipUpdateLoadingHandler: Handler? = null
    private var wasEditTextEnabledBeforeLoading = false  // Track EditText state before loading
    
    // Handler for progress dialog during tip updates
    private var tipUpdateProgressDialogHandler: Handler? = null

    /**
     * This starts true for every new fragment instance.
     */
    private var isInitializing = true

    /**
     * Add card on file payment
     */
    private fun addCardOnFilePayment(merchant: CustomerCreditCard) {
        // Card-on-file goes through the ngp graph only when a processor merchant id is set and the
        // processor id equals 7. Otherwise it uses the plain card-on-file screen.
        if (paymentSettings.processorMerchantId != null && creditCardProcessor == 7L) {
            val ngpNavigationDirections: NavDirections =
                PaymentSelectionFragmentDirections.actionDefaultPaymentFragmentToNgpNavigation()

            // The entry type tells the amount selection screen that the card comes from the
            // customer's saved card, not from new entry.
            val builder = PaymentAmountSelectionArgs.Builder(CreditCardEntryType.CARD_ON_FILE)
            builder.setCustomerCreditCard(merchant)
            val ba = builder.build()

            // The ngp directions carry no arguments, so only their action id is used here. The
            // card travels in the bundle built from PaymentAmountSelectionArgs.
            NavigationHelper.findNavController(this).navigate(
                ngpNavigationDirections.actionId,
                ba.toBundle(),
                null as NavOptions?
            )
        } else {
            NavigationHelper.findNavController(this).navigate(
                PaymentSelectionFragmentDirections.actionDefaultPaymentFragmentToCardOnFilePaymentFragment(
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
        LogInstrumentation.d("PaymentFlow", "PaymentSelectionFragmentV2 -> Navigating to CashPaymentFragment")
        LogInstrumentation.d("PaymentFlow", "Current Order ID: ${order.id}")
        LogInstrumentation.d("PaymentFlow", "Balance Due: ${order.amountsInfo?.remainingBalanceAfterReservedPayment}")
        LogInstrumentation.d("PaymentFlow", "Total Tip: ${order.totalTip}")
        LogInstrumentation.d("PaymentFlow", "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550")
        
        NavigationHelper.findNavController(this).navigate(
            PaymentSelectionFragmentDirections.actionDefaultPaymentFragmentToCashPayment()
        )
    }

    /**
     * Add check payment
     */
    private fun addCheckPayment() {
        NavigationHelper.findNavController(this).navigate(
            PaymentSelectionFragmentDirections.actionDefaultPaymentFragmentToCheckPaymentFragment()
        )
    }

    /**
     * Add custom payment
     */
    private fun addCustomPayment() {
        NavigationHelper.findNavController(this).navigate(
            PaymentSelectionFragmentDirections.actionDefaultPaymentFragmentToCustomPaymentFragment()
        )
    }

    /**
     * Add gift certificate payment
     */
    private fun addGiftCertificates() {
        NavigationHelper.findNavController(this).navigate(
            PaymentSelectionFragmentDirections.actionDefaultPaymentFragmentToGiftCertificatePaymentFragment()
        )
    }

    /**
     * Add series and membership payment
     */
    private fun addSeriesAndMembershipPayment(isEnabled: Boolean) {
        if (isEnabled) {
            // The location's POS service lookup setting chooses the V2 credit selection screen.
            if (FeatureSettings.getLocationFeatureSettings().isPosServiceLookup) {
                NavigationHelper.findNavController(this).navigate(
                    PaymentSelectionFragmentDirections.actionDefaultPaymentFragmentToCustomerCreditSelectionFragmentV2()
                )
            } else {
                NavigationHelper.findNavController(this).navigate(
                    PaymentSelectionFragmentDirections.actionDefaultPaymentFragmentToCustomerCreditSelectionFragment()
                )
            }
        } else {
            var errorMessage: String?
            if (context != null) {
                // The cast throws if the current order is null or not an Order.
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
                // Every branch above assigns errorMessage, so the non-null assertion holds.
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
        if (isEnabled) {
            NavigationHelper.findNavController(this).navigate(
                PaymentSelectionFragmentDirections.actionDefaultPaymentFragmentToStoreCreditPaymentFragment()
            )
        } else {
            // With no context, getString and requireActivity would throw, so no toast is shown.
            if (context != null) {
                var errorMessage: String?
                val customerCreditAccount =
                    (CartAmountMath.currentOrder(paymentSelectionViewModel) as Order).getCustomer()
                        ?.getCreditAccount()
                if (customerCreditAccount != null) {
                    // The limit message applies only when a credit limit is set and the available
                    // amount compares exactly equal to ZERO.
                    if ((customerCreditAccount.getCreditLimit() != null) && customerCreditAccount.getAvailableAmount()
                            .getAmountDouble() == ZERO
                    ) {
                        errorMessage = getString(com.elterix.bookerandroid.R.string.credit_customer_required_error)
                    } else if (this.getStoreCreditAmount(order) > ZERO) {
                        errorMessage =
                            getString(com.elterix.bookerandroid.R.string.credit_account_store_credit_already_applied)
                    } else {
                        // When neither case fits, this falls back to the same message as having no
                        // credit account.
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

    companion object {
        const val TAG = "PaymentSelectionFragment"
    }
}
