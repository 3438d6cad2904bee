/*
 * Shows the payment-method picker for the order in the orders navigation graph and sends the user
 * to the entry screen for the tile they tap. onCreateView builds PaymentSelectionBinding by hand
 * from the inflated layout, and onViewCreated then fills four sections: credit-card tiles, saved
 * customer cards, manual payments and store credit. What is shown depends on AppSession payment
 * settings, location feature settings and the order held by PaymentSelectionViewModel. Tiles
 * delegate to private methods through small click listeners keyed by integer codes, and several
 * tiles use their activated state to choose between navigating and showing an error toast. Back
 * presses and updateProgress results control when the screen leaves, and this fragment and the
 * other screens of R.id.orders_navigation share POSViewModel.
 */
package com.elterix.android.orders.posDesignFlow.payment.paymentSelection

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.viewbinding.ViewBindings
import app.util.FragmentNavigator
import databinding.PaymentSelectionBinding
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.CustomerCreditCard
import com.elterix.android.bookerobject.FeatureSettings
import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.ProgressDialogFragment
import com.elterix.android.orders.posDesignFlow.POSViewModel
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.cart.CartAmountMath
import com.elterix.android.orders.posDesignFlow.payment.createCustomerCardView
import com.elterix.android.orders.posDesignFlow.payment.hasPaymentApplied
import com.elterix.android.orders.posDesignFlow.payment.isSupportedProcessorForBullet
import com.elterix.android.orders.posDesignFlow.payment.isV2
import com.elterix.android.orders.posDesignFlow.payment.showAlertDialog
import com.elterix.android.orders.posDesignFlow.payment.ZERO
import com.elterix.android.orders.posDesignFlow.payment.ngp.CreditCardEntryType
import com.elterix.android.orders.posDesignFlow.payment.ngp.paymentAmountSelection.PaymentAmountSelectionArgs
import com.elterix.bookerandroid.R
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine
import network.NetworkResult
import session.AppSession

@Instrumented
class PaymentSelectionFragment : Fragment(), TraceFieldInterface {
    /**
     * Non-null only between onCreateView and onDestroyView; every view access goes through binding
     * below.
     */
    private var _binding: PaymentSelectionBinding? = null

    @JvmField
    var _nr_trace: Trace? = null

    /**
     * Keeps the trace handed to this fragment so onCreateView can pass it to
     * TraceMachine.enterMethod.
     */
    override fun _nr_setTrace(trace: Trace?) {
        _nr_trace = trace
    }
    /**
     * Throws NullPointerException if used before onCreateView or after onDestroyView, so only call
     * it from view-lifecycle code.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the R.id.orders_navigation graph, so every fragment in that graph sees the same
     * instance, including its order, hasPayment, isChargeLater and viewSingleOrder.
     */
    private val posViewModel: POSViewModel by navGraphViewModels(R.id.orders_navigation)
    /**
     * Scoped to this fragment alone, so its order, updateProgress and updateOrderState are
     * separate from posViewModel's.
     */
    private val paymentSelectionViewModel: PaymentSelectionViewModel by lazy {
        ViewModelProvider(this).get(PaymentSelectionViewModel::class.java)
    }
    /**
     * Read from AppSession once, on first use, and then reused for the life of this fragment
     * instance.
     */
    private val paymentSettings by lazy { AppSession.dataBlock().paymentSettings }
    /**
     * Processor id cached on first access. The code branches on it: 7 selects the reader tile, the
     * alternate labels and the alternate navigation graph, and 9 selects the non-integrated tile
     * or hides credit cards.
     */
    private val creditCardProcessor: Long by lazy { paymentSettings.creditCardProcessors.id }
    /**
     * Set by the loop in displayStoreCreditPayments and read right after it. It lives on the
     * fragment, so it survives view recreation.
     */
    private var hasCreditAccount: Boolean = false
    /**
     * Recomputed on every read from the current AppSession settings and the shared order. Casting
     * a null order to Order throws, so this needs posViewModel.order to hold a value.
     */
    private val canAddTip
        get() = AppSession.dataBlock().paymentSettings.isTipsEnabled && (posViewModel.order.value as Order).canAddTip()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        LogInstrumentation.d("PaymentFlow", "[PaymentSelectionFragment] onAttach()")
        LogInstrumentation.d("PaymentDebug", "PaymentSelectionFragment - onAttach() - Payment selection page opened")
        // The callback is registered with this fragment as lifecycle owner, so it is removed when
        // the fragment is destroyed. When FeatureSettings.getLocationFeatureSettings().posVersion.id is 1, back simply navigates up. Otherwise, an
        // order with no payment only calls updateOrderState without navigating.
        // onNetworkStateChanged navigates up when updateProgress reports LOADED.
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (FeatureSettings.getLocationFeatureSettings().posVersion.id == 1L) {
                    this@PaymentSelectionFragment.findNavController().navigateUp()
                } else {
                    if (posViewModel.hasPayment().not()) {
                        paymentSelectionViewModel.updateOrderState()
                    } else {
                        showWarning()
                    }
                }
            }
        }
        // Registering with the fragment as owner means the callback only intercepts back presses
        // while this fragment is at least started.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            callback
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // If reading the _nr_trace field raises NoSuchFieldError, the method is still traced, but
        // with a null trace.
        try {
            TraceMachine.enterMethod(_nr_trace, "PaymentSelectionFragment#onCreateView", null)
        } catch (e: NoSuchFieldError) {
            TraceMachine.enterMethod(null, "PaymentSelectionFragment#onCreateView", null)
        }
        LogInstrumentation.d("PaymentFlow", "[PaymentSelectionFragment] onCreateView()")
        // Inflated without attaching, so the returned root can be handed back to the fragment
        // framework as its view.
        val rootView = inflater.inflate(R.layout.cart_payment_selection, container, false)
        // Id of the view being looked up, reported when the layout lacks it
        var missingId = R.id.payment_header_balance_due
        // Each lookup either yields a view or leaves the run block early. Reaching the end means
        // every required id was found, and falling out of the block goes to the throw below.
        run {
            val balanceDue = ViewBindings.findChildViewById<TextView>(rootView, R.id.payment_header_balance_due)
                ?: return@run
            missingId = R.id.payment_header_balance_due_label
            val balanceDueLabel = ViewBindings.findChildViewById<TextView>(rootView, R.id.payment_header_balance_due_label)
                ?: return@run
            missingId = R.id.payment_header_pay_with
            val payWith = ViewBindings.findChildViewById<TextView>(rootView, R.id.payment_header_pay_with)
                ?: return@run
            missingId = R.id.payment_types_container
            // Looked up only to make sure it exists; the view itself is not passed to the binding.
            // The same applies to the label lookups at 129, 138 and 150.
            ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.payment_types_container)
                ?: return@run
            missingId = R.id.payment_types_credit_card_layout
            val creditCardLayout = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.payment_types_credit_card_layout)
                ?: return@run
            missingId = R.id.payment_types_credit_cards_container
            val creditCardsContainer = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.payment_types_credit_cards_container)
                ?: return@run
            missingId = R.id.payment_types_credit_cards_label
            ViewBindings.findChildViewById<TextView>(rootView, R.id.payment_types_credit_cards_label)
                ?: return@run
            missingId = R.id.payment_types_customer_credit_cards_container
            val customerCreditCardsContainer = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.payment_types_customer_credit_cards_container)
                ?: return@run
            missingId = R.id.payment_types_manual_payments_container
            val manualPaymentsContainer = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.payment_types_manual_payments_container)
                ?: return@run
            missingId = R.id.payment_types_manual_payments_label
            ViewBindings.findChildViewById<TextView>(rootView, R.id.payment_types_manual_payments_label)
                ?: return@run
            missingId = R.id.payment_types_manual_payments_layout
            val manualPaymentsLayout = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.payment_types_manual_payments_layout)
                ?: return@run
            missingId = R.id.payment_types_store_credit_divider
            val storeCreditDivider = ViewBindings.findChildViewById<View>(rootView, R.id.payment_types_store_credit_divider)
                ?: return@run
            missingId = R.id.payment_types_store_credit_payments_container
            val storeCreditPaymentsContainer = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.payment_types_store_credit_payments_container)
                ?: return@run
            missingId = R.id.payment_types_store_credit_payments_label
            ViewBindings.findChildViewById<TextView>(rootView, R.id.payment_types_store_credit_payments_label)
                ?: return@run
            missingId = R.id.payment_types_store_credit_payments_layout
            val storeCreditPaymentsLayout = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.payment_types_store_credit_payments_layout)
                ?: return@run
            // The cast assumes the layout's root is a LinearLayout; any other root type throws
            // ClassCastException here.
            _binding = PaymentSelectionBinding(
                rootView as LinearLayout, balanceDue, balanceDueLabel, payWith, creditCardLayout,
                creditCardsContainer, customerCreditCardsContainer, manualPaymentsContainer,
                manualPaymentsLayout, storeCreditDivider, storeCreditPaymentsContainer, storeCreditPaymentsLayout
            )
            LogInstrumentation.e(TAG, "PaymentSelectionFragment onCreateView")
            TraceMachine.exitMethod()
            return binding.root
        }
        // missingId is updated before each lookup, so the message names the first id that was
        // absent. For example, if payment_header_pay_with is missing, missingId already points at
        // it when the lookup returns null.
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the destroyed view hierarchy be released; the fragment itself
        // can outlive its view on the back stack.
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
        LogInstrumentation.d("PaymentFlow", "[PaymentSelectionFragment] onViewCreated()")
        // Every order emission refreshes the toolbar icon, so it switches to the close icon once a
        // payment is applied under POS version 2.
        paymentSelectionViewModel.order.observe(viewLifecycleOwner) {
            updateToolbarNavigationIcon(view, it)
        }
        // updateProgress reports the result of updateOrderState, which the back handler starts
        // when the order has no payment.
        paymentSelectionViewModel.updateProgress.observe(viewLifecycleOwner) {
            onNetworkStateChanged(it)
        }

        // initLayout may hide this layout again at 218, so a visible section needs both
        // supportsCreditCards and isAcceptCreditCards.
        binding.creditCardLayout.visibility = if (supportsCreditCards()) View.VISIBLE else View.GONE
        initLayout()
    }

    private fun supportsCreditCards(): Boolean {
        // When isV2() holds, accepting credit cards is enough. Otherwise processor 9 is
        // also excluded.
        val canTakeNonIntegratedOrFunctionalCreditCards = if (FeatureSettings.getLocationFeatureSettings().isV2()) {
            AppSession.dataBlock().paymentSettings.isAcceptCreditCards
        } else AppSession.dataBlock().paymentSettings.isAcceptCreditCards && creditCardProcessor != 9L
        return canTakeNonIntegratedOrFunctionalCreditCards
    }

    private fun initLayout() {
        // Processor 7 swaps the header texts; every other processor id uses the default pay-with
        // and balance-due strings.
        if (creditCardProcessor == 7L) {//NGP
            binding.payWith.text = getText(R.string.payment_ngp)
            binding.balanceDueLabel.text = getText(R.string.balance_ngp)
        } else {
            binding.payWith.text = getText(R.string.pay_with)
            binding.balanceDueLabel.text = getText(R.string.balance_due_cart)
        }

        // If the order or its amountsInfo is null, the safe call gives null, and toString on null
        // writes the text "null" into the header.
        binding.balanceDue.text = paymentSelectionViewModel.order.value?.amountsInfo?.remainingBalanceAfterReservedPayment.toString()

        // Saved customer cards are listed only when credit cards are accepted at all; the manual
        // and store-credit sections are built either way.
        if (paymentSettings.isAcceptCreditCards) {
            createCreditCardTiles()
            displayCustomerCreditCards()
        } else {
            binding.creditCardLayout.visibility = View.GONE
        }
        displayManualPayments()
        displayStoreCreditPayments()
    }

    private fun createCreditCardTiles() {
        // Clearing first keeps tiles from piling up when the view is rebuilt, for example after
        // returning from the back stack.
        binding.creditCardsContainer.removeAllViews()
        // Up to four tiles are added in a fixed order: non-integrated, swipe, reader and manual
        // entry. Each has its own condition, so several can appear together.
        val canTakeNonIntegratedOrFunctionalCreditCards = FeatureSettings.getLocationFeatureSettings().isV2() && paymentSettings.isAcceptCreditCards
        // Only V2 locations with processor 9 get the non-integrated tile; outside V2,
        // supportsCreditCards hides the whole credit-card layout for processor 9.
        if (canTakeNonIntegratedOrFunctionalCreditCards && creditCardProcessor == 9L) {
            layoutInflater.inflate(
                R.layout.cart_payment_type_tile_item,
                binding.creditCardsContainer,
                false
            ).apply {
                findViewById<ImageView>(R.id.tile_icon)
                    .background = ContextCompat.getDrawable(
                    requireActivity().applicationContext,
                    R.drawable.ic_credit_card
                )
                findViewById<TextView>(R.id.tile_text)
                    .text = getText(R.string.credit_card_non_integrated)
                setOnClickListener(
                    PaymentTileClickListener(this@PaymentSelectionFragment, 7)
                )
            }.also { binding.creditCardsContainer.addView(it) }
        }

        // The swipe tile needs the processor enabled, a merchant id and a processor that
        // isSupportedProcessorForBullet accepts. Its click goes to swipeCreditCard through code 8.
        if (paymentSettings.isAcceptCreditCards && paymentSettings.isPaymentProcessorEnabled && paymentSettings.processorMerchantId != null && isSupportedProcessorForBullet(creditCardProcessor)) {
            layoutInflater.inflate(
                R.layout.cart_payment_type_tile_item,
                binding.creditCardsContainer,
                false
            ).apply {
                findViewById<ImageView>(R.id.tile_icon)
                    .background = ContextCompat.getDrawable(
                    requireActivity().applicationContext,
                    R.drawable.ic_credit_card
                )
                findViewById<TextView>(R.id.tile_text)
                    .text = getText(R.string.credit_card_swipe)
                setOnClickListener(
                    PaymentTileClickListener(this@PaymentSelectionFragment, 8)
                )
            }.also { binding.creditCardsContainer.addView(it) }
        }

        // The reader tile appears only for processor 7 with the processor enabled and a merchant
        // id, and opens the shared graph with READER entry.
        if (paymentSettings.isAcceptCreditCards && paymentSettings.isPaymentProcessorEnabled && paymentSettings.processorMerchantId != null && creditCardProcessor == 7L) {
            layoutInflater.inflate(
                R.layout.cart_payment_type_tile_item,
                binding.creditCardsContainer,
                false
            ).apply {
                findViewById<ImageView>(R.id.tile_icon)
                    .background = ContextCompat.getDrawable(
                    requireActivity().applicationContext,
                    R.drawable.ic_credit_card
                )
                findViewById<TextView>(R.id.tile_text)
                    .text = getText(R.string.card_reader_uc)
                setOnClickListener(
                    PaymentTileClickListener(this@PaymentSelectionFragment, 0)
                )
            }.also { binding.creditCardsContainer.addView(it) }
        }

        // The manual-entry tile depends on no processor id. For example, processor 7 with a
        // merchant id gets both the reader tile and this tile, the latter labelled with
        // card_number_ngp.
        if (paymentSettings.isAcceptCreditCards && paymentSettings.isPaymentProcessorEnabled && paymentSettings.processorMerchantId != null) {
            layoutInflater.inflate(
                R.layout.cart_payment_type_tile_item,
                binding.creditCardsContainer,
                false
            ).apply {
                // Only the label varies by processor here; the click always goes to
                // manualCreditCardEntry, which itself branches on processor 7.
                val encodeCardMessage = if (creditCardProcessor == 7L) {
                    getString(R.string.card_number_ngp)
                } else {
                    getString(R.string.credit_card_enter_manually)
                }
                findViewById<ImageView>(R.id.tile_icon)
                    .background = ContextCompat.getDrawable(
                    requireActivity().applicationContext,
                    R.drawable.ic_keyboard
                )
                findViewById<TextView>(R.id.tile_text)
                    .text = encodeCardMessage
                setOnClickListener(
                    PaymentTileClickListener(this@PaymentSelectionFragment, 1)
                )
            }.also { binding.creditCardsContainer.addView(it) }
        }
    }

    private fun displayCustomerCreditCards() {
        binding.customerCreditCardsContainer.removeAllViews()
        // Nothing is listed when the order, its customer or the customer's card list is null.
        paymentSelectionViewModel.order.value?.customer?.let { customer ->
            if (customer.customerCreditCards != null) {
                for (card in paymentSelectionViewModel.order.value?.customer!!.customerCreditCards) {
                    card.createCustomerCardView(
                        binding.customerCreditCardsContainer
                    ).apply {
                        // The card is stored in the view's tag so CustomPaymentTileClickListener
                        // can read it back when the tile is tapped.
                        tag = card
                        setOnClickListener(
                            CustomPaymentTileClickListener(this@PaymentSelectionFragment)
                        )
                    }.also { binding.customerCreditCardsContainer.addView(it) }
                }
            }
        }
    }

    private fun displayManualPayments() {
        binding.manualPaymentsContainer.removeAllViews()
        // Cash and check tiles come from the session's settings at build time, not from the cached
        // paymentSettings.
        if (AppSession.dataBlock().paymentSettings.acceptCash) {
            // With attachToRoot false, creditCardsContainer only supplies layout params; the tile
            // is added to manualPaymentsContainer below.
            layoutInflater.inflate(
                R.layout.cart_payment_type_tile_item,
                binding.creditCardsContainer,
                false
            ).apply {
                findViewById<ImageView>(R.id.tile_icon)
                    .background = ContextCompat.getDrawable(
                    requireActivity().applicationContext,
                    R.drawable.ic_cash
                )
                findViewById<TextView>(R.id.tile_text)
                    .text = getText(R.string.payment_type_cash)
                setOnClickListener(PaymentTileClickListener(this@PaymentSelectionFragment, 3))
            }.also { binding.manualPaymentsContainer.addView(it) }
        }
        if (AppSession.dataBlock().paymentSettings.acceptChecks) {
            layoutInflater.inflate(
                R.layout.cart_payment_type_tile_item,
                binding.creditCardsContainer,
                false
            ).apply {
                findViewById<ImageView>(R.id.tile_icon)
                    .background = ContextCompat.getDrawable(
                    requireActivity().applicationContext,
                    R.drawable.ic_check
                )
                findViewById<TextView>(R.id.tile_text)
                    .text = getText(R.string.payment_type_check)
                setOnClickListener(PaymentTileClickListener(this@PaymentSelectionFragment, 4))
            }.also { binding.manualPaymentsContainer.addView(it) }
        }
        // POS version 2 makes the custom tile active from the start; otherwise the block at 368
        // decides.
        var isActivated = AppSession.dataBlock().featureSettings.posVersion.id == 2L
        // Visible when custom methods exist and either the POS version is 2 or at least one method
        // has type id 7. The also block runs only when the left side of || is false and the list
        // holds a type-7 method.
        val customPaymentButtonsVisible = (
            (AppSession.dataBlock().paymentSettings.customPaymentMethods.isNotEmpty()
                && AppSession.dataBlock().featureSettings.posVersion.id == 2L)
                || (AppSession.dataBlock().paymentSettings.customPaymentMethods.isNotEmpty()
                && AppSession.dataBlock().paymentSettings.customPaymentMethods.filter { it.customPaymentMethodType.id == 7 }.isNotEmpty()
                .also {
                    // With two type-7 methods A and B and only A among the payment items, B is
                    // unused, so the tile stays active. Once both are used it goes inactive, and a
                    // tap shows custom_payment_method_used_error.
                    if (it && !isActivated) {
                        // Stays active while at least one custom method is not yet used in the order
                        isActivated = paymentSelectionViewModel.order.value?.payment == null
                            || paymentSelectionViewModel.order.value?.payment?.paymentItems.isNullOrEmpty()
                            || AppSession.dataBlock().paymentSettings.customPaymentMethods.filter { method -> method.customPaymentMethodType.id == 7 }.any { method ->
                                paymentSelectionViewModel.order.value?.payment?.paymentItems?.firstOrNull { pm -> pm.customPaymentMethodID == method.customPaymentMethodID } == null
                            }
                    }
                })
            )
        // Action 5 makes the click listener check the tile's activated state before navigating to
        // the custom payment screen.
        if (customPaymentButtonsVisible) {
            layoutInflater.inflate(
                R.layout.cart_payment_type_tile_item,
                binding.creditCardsContainer,
                false
            ).apply {
                findViewById<ImageView>(R.id.tile_icon)
                    .background = ContextCompat.getDrawable(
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
                setOnClickListener(PaymentTileClickListener(this@PaymentSelectionFragment, 5))
            }.also {
                binding.manualPaymentsContainer.addView(it)
                // Set after the tile is added; PaymentTileClickListener reads it at click time,
                // not when the tile is built.
                it.isActivated = isActivated
            }
        }

        // The section is hidden only when none of the cash, check or custom tiles was added.
        if (binding.manualPaymentsContainer.childCount == 0) binding.manualPaymentsLayout.visibility =
            View.GONE
    }

    private fun displayStoreCreditPayments() {
        binding.storeCreditPaymentsContainer.removeAllViews()
        // Compared with true so that a null giftCard setting counts as disabled.
        if(FeatureSettings.getLocationFeatureSettings().giftCard == true) {
            layoutInflater.inflate(
                R.layout.cart_payment_type_tile_item,
                binding.creditCardsContainer,
                false
            ).apply {
                findViewById<ImageView>(R.id.tile_icon)
                    .background = ContextCompat.getDrawable(
                    requireActivity().applicationContext,
                    R.drawable.ic_gifts
                )
                findViewById<TextView>(R.id.tile_text)
                    .text = getText(R.string.payment_type_gift_certificates)
                setOnClickListener(PaymentTileClickListener(this@PaymentSelectionFragment, 6))
            }.also { binding.storeCreditPaymentsContainer.addView(it) }
        }
        if (FeatureSettings.getLocationFeatureSettings().useMemberships || FeatureSettings.getLocationFeatureSettings().series) {
            layoutInflater.inflate(
                R.layout.cart_payment_type_tile_item,
                binding.creditCardsContainer,
                false
            ).apply {
                findViewById<ImageView>(R.id.tile_icon)
                    .background = ContextCompat.getDrawable(
                    requireActivity().applicationContext,
                    R.drawable.series_button
                )
                findViewById<TextView>(R.id.tile_text).apply {
                    text = getText(R.string.payment_type_series_and_memberships)
                    setTextColor(
                        ContextCompat.getColorStateList(
                            requireActivity().applicationContext,
                            R.color.active_blue_button_text_color
                        )
                    )
                }
                // Decided once when the tile is built: it needs a customer on the order and at
                // least one applicable payment on file with a benefit or series. A tap on an
                // inactive tile shows an error instead of navigating.
                isActivated = CartAmountMath.orderOf(paymentSelectionViewModel)
                    .customer != null && hasMembershipOrSeriesPayment()
                // The listener holds this tile, so the click reads its activated state at tap
                // time. Code 0 selects series and memberships.
                setOnClickListener(ActivatedTileClickListener(
                    this@PaymentSelectionFragment,
                    this@apply,
                    0
                ))
            }.also { binding.storeCreditPaymentsContainer.addView(it) }
        }
        // The loop stops at the first method with id 7, so the flag ends true when any method has
        // id 7 and false otherwise. With an empty list the field keeps whatever value it had
        // before.
        for (item in AppSession.dataBlock().paymentSettings.paymentMethods) {
            hasCreditAccount = if (item.id != null && item.id!!.toInt() == 7) true else false
            if (item.id != null && item.id!!.toInt() == 7) {
                break
            }
        }

        // The credit-account tile also needs a V2 location, so non-V2 locations never get it even
        // when id 7 is present.
        if (hasCreditAccount && FeatureSettings.getLocationFeatureSettings().isV2()) {
            layoutInflater.inflate(
                R.layout.cart_payment_type_tile_item,
                binding.creditCardsContainer,
                false
            ).apply {
                findViewById<ImageView>(R.id.tile_icon)
                    .background = ContextCompat.getDrawable(
                    requireActivity().applicationContext,
                    R.drawable.credit_account_button
                )
                findViewById<TextView>(R.id.tile_text).apply {
                    text = getText(R.string.payment_type_store_credit)
                    // Reset to false each time the tile is built, so isChargeLater reflects only
                    // the current customer's credit limit.
                    posViewModel.isChargeLater().setValue(false)
                    setTextColor(
                        ContextCompat.getColorStateList(
                            requireActivity().applicationContext,
                            R.color.active_blue_button_text_color
                        )
                    )
                }
                // A credit limit above ZERO relabels the tile as charge later and sets
                // isChargeLater to true on the shared POSViewModel.
                if (CartAmountMath.orderOf(paymentSelectionViewModel).customer?.creditAccount?.creditLimit != null) {
                    if (CartAmountMath.orderOf(paymentSelectionViewModel).customer!!.creditAccount.creditLimit.amountDouble > ZERO) {
                        posViewModel.isChargeLater().setValue(true)
                        findViewById<TextView>(R.id.tile_text).apply {
                            text = getText(R.string.payment_type_charge_later)
                        }
                    }
                }
                // Active only when the customer's credit account has availableAmount above ZERO; a
                // missing customer or account gives false. For example, a limit above ZERO with
                // availableAmount equal to ZERO shows charge later but stays inactive.
                isActivated = CartAmountMath.orderOf(paymentSelectionViewModel).customer?.creditAccount?.let {
                    it.availableAmount.amountDouble > ZERO
                } == true
                setOnClickListener(ActivatedTileClickListener(
                    this@PaymentSelectionFragment,
                    this@apply,
                    1
                ))
            }.also { binding.storeCreditPaymentsContainer.addView(it) }
        }
        // Hidden when none of the gift, series and credit-account tiles was added.
        if (binding.storeCreditPaymentsContainer.childCount == 0) binding.storeCreditPaymentsLayout.visibility =
            View.GONE

        // The divider is hidden whenever the manual payments section is still visible.
        if (binding.manualPaymentsLayout.visibility != View.GONE) {
            binding.storeCreditDivider.visibility = View.GONE
        }
    }

    private fun readCreditCard() {
        // Navigates by the action's raw id so the READER entry type can be passed as a bundle of
        // PaymentAmountSelectionArgs.
        findNavController().navigate(
            PaymentSelectionFragmentDirections.actionDefaultPaymentFragmentToNgpNavigation().actionId,
            PaymentAmountSelectionArgs.Builder(CreditCardEntryType.READER).build()
                .toBundle(),
            null
        )
    }

    private fun swipeCreditCard() {
        // The tip screen comes first only when isV2() holds and canAddTip holds.
        // Otherwise the swipe screen opens directly.
        if (FeatureSettings.getLocationFeatureSettings().isV2() && canAddTip) {
            findNavController()
                .navigate(
                    PaymentSelectionFragmentDirections.actionDefaultPaymentFragmentToVantiveSelectTipFragment(
                        CreditCardEntryType.READER
                    )
                )
        } else {
            findNavController()
                .navigate(
                    PaymentSelectionFragmentDirections.actionDefaultPaymentFragmentToVantiveSwipeCreditCardPaymentFragment()
                )
        }
    }

    private fun nonIntegratedCreditCardEntry() {
        findNavController()
            .navigate(
                PaymentSelectionFragmentDirections.actionDefaultPaymentFragmentToNonIntegratedCreditCardPaymentFragment()
            )
    }

    private fun manualCreditCardEntry() {
        // Both conditions are needed for the shared graph with MANUAL entry; any other processor,
        // or a missing merchant id, opens the manually entered card fragment.
        if (paymentSettings.processorMerchantId != null && creditCardProcessor == 7L) {
            findNavController().navigate(
                PaymentSelectionFragmentDirections.actionDefaultPaymentFragmentToNgpNavigation().actionId,
                PaymentAmountSelectionArgs.Builder(CreditCardEntryType.MANUAL).build()
                    .toBundle(),
                null
            )
        } else {
            findNavController()
                .navigate(
                    PaymentSelectionFragmentDirections.actionDefaultPaymentFragmentToManuallyEnteredCreditCardPaymentFragment()
                )
        }
    }

    private fun addCardOnFilePayment(card: CustomerCreditCard) {
        // The same split as manualCreditCardEntry: processor 7 with a merchant id passes the card
        // inside the argument bundle, and otherwise the card goes to the card-on-file fragment's
        // action.
        if (paymentSettings.processorMerchantId != null && creditCardProcessor == 7L) {
            findNavController().navigate(
                PaymentSelectionFragmentDirections.actionDefaultPaymentFragmentToNgpNavigation().actionId,
                PaymentAmountSelectionArgs.Builder(CreditCardEntryType.CARD_ON_FILE)
                    .apply { setCustomerCreditCard(card) }.build().toBundle(),
                null
            )
        } else {
            findNavController()
                .navigate(
                    PaymentSelectionFragmentDirections
                        .actionDefaultPaymentFragmentToCardOnFilePaymentFragment(card)
                )
        }
    }

    private fun addStoreCreditPayment(isActive: Boolean) {
        // Called with the tile's activated state from ActivatedTileClickListener; an inactive tile
        // only gets a toast, and nothing is shown if the fragment has no context.
        if (isActive.not()) {
            context?.let {
                // A missing customer or credit account gives
                // credit_account_customer_required_error. A set limit with availableAmount equal
                // to ZERO gives credit_customer_required_error, and every other inactive case
                // falls back to the first message.
                val errorMessage =
                    if (CartAmountMath.orderOf(paymentSelectionViewModel).customer == null || CartAmountMath.orderOf(paymentSelectionViewModel).customer?.creditAccount == null) getString(
                        R.string.credit_account_customer_required_error
                    )
                    else if (CartAmountMath.orderOf(paymentSelectionViewModel).customer!!.creditAccount.creditLimit != null
                        && CartAmountMath.orderOf(paymentSelectionViewModel).customer!!.creditAccount.availableAmount.amountDouble == ZERO)
                        getString(R.string.credit_customer_required_error) else getString(R.string.credit_account_customer_required_error)
                Utils.showErrorToastMessage(requireActivity(), errorMessage)
            }
        } else {
            findNavController().navigate(
                PaymentSelectionFragmentDirections
                    .actionDefaultPaymentFragmentToStoreCreditPaymentFragment()
            )
        }
    }

    private fun addSeriesAndMembershipPayment(isActive: Boolean) {
        // An inactive tile only gets a toast; navigation to customer credit selection happens only
        // when the tile was active.
        if (isActive.not()) {
            context?.let {
                val errorMessage =
                    if (CartAmountMath.orderOf(paymentSelectionViewModel).customer == null) getString(
                        R.string.store_credit_customer_required_error
                    )
                    else if (paymentSelectionViewModel.order.value?.customer?.creditCard?.isObfuscated == true) getString(R.string.card_is_obfuscated_error)
                    else getString(
                        R.string.store_credit_no_applicable_payment,
                        CartAmountMath.orderOf(paymentSelectionViewModel).customerFullName
                    )
                Utils.showErrorToastMessage(requireActivity(), errorMessage)
            }
        } else {
            findNavController().navigate(
                PaymentSelectionFragmentDirections
                    .actionDefaultPaymentFragmentToCustomerCreditSelectionFragment()
            )
        }
    }

    private fun addCashPayment() {
        findNavController().navigate(
            PaymentSelectionFragmentDirections.actionDefaultPaymentFragmentToCashPayment()
        )
    }

    private fun addCheckPayment() {
        findNavController().navigate(
            PaymentSelectionFragmentDirections.actionDefaultPaymentFragmentToCheckPaymentFragment()
        )
    }

    private fun addCustomPayment() {
        findNavController().navigate(
            PaymentSelectionFragmentDirections.actionDefaultPaymentFragmentToCustomPaymentFragment()
        )
    }

    private fun hasMembershipOrSeriesPayment(): Boolean {
        // Throws if the order is null. A null applicablePaymentOnFile list, or one with no benefit
        // or series entry, gives false.
        paymentSelectionViewModel.order.value!!.applicablePaymentOnFile?.forEach {
            if (it.benefit != null || it.series != null) {
                return true
            }
        }
        return false
    }

    private fun addGiftCertificates() {
        findNavController().navigate(
            PaymentSelectionFragmentDirections.actionDefaultPaymentFragmentToGiftCertificatePaymentFragment()
        )
    }

    fun onNetworkStateChanged(networkState: NetworkResult<Order>?) {
        // A null result or any state other than these three leaves the screen unchanged.
        when (networkState?.status) {
            NetworkState.LOADING -> {
                ProgressDialogFragment.showDialog(requireActivity().supportFragmentManager, "PaymentSelectionFragment")
            }
            NetworkState.LOADED -> {
                ProgressDialogFragment.hide("PaymentSelectionFragment")
                // A successful update leaves this screen; the back handler relies on this for
                // orders with no payment.
                findNavController().navigateUp()
            }
            NetworkState.FAILED -> {
                // The error toast shows the server's message when one is present and falls back to
                // something_went_wrong.
                val errorMessage = networkState.message ?: getString(R.string.something_went_wrong)
                Utils.showErrorToastMessage(requireActivity(), errorMessage)
                ProgressDialogFragment.hide("PaymentSelectionFragment")
            }
            else -> {}
        }
    }

    private fun showWarning() {
        context?.apply {
            showAlertDialog(
                getString(R.string.has_partial_payment_navigation_error),
                null,
                getString(R.string.yes),
                getString(R.string.no),
                false,
                { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                    // The yes action leaves the payment flow: a single-order view goes back to the
                    // orders page, and otherwise the stack is popped inclusively to cartFragment,
                    // so the cart is removed as well.
                    if (posViewModel.viewSingleOrder.value == true) {
                        FragmentNavigator.popToOrdersPageImmediate()
                    } else {
                        this@PaymentSelectionFragment.findNavController()
                            .popBackStack(R.id.cartFragment, true, false)
                    }
                },
                { dialog: DialogInterface, _: Int ->
                    dialog.dismiss() })
        }
    }

    /**
     * Used for tiles whose tap depends on their activated state: code 0 selects series and
     * memberships, code 1 selects store credit.
     */
    private class ActivatedTileClickListener(
        private val paymentSelectionFragment: PaymentSelectionFragment,
        private val view: View, private val action: Int
    ) : View.OnClickListener {
        override fun onClick(element: View) {
            // The stored view, not the clicked element, supplies the activated state; any other
            // code does nothing.
            when (action) {
                0 -> paymentSelectionFragment.addSeriesAndMembershipPayment(view.isActivated)
                1 -> paymentSelectionFragment.addStoreCreditPayment(view.isActivated)

            }
        }
    }

    companion object {

        const val TAG = "PaymentSelectionFragment"
        /**
         * The close icon appears only when FeatureSettings.getLocationFeatureSettings().posVersion.id is 2 and the order has a payment applied. In
         * that case a null order throws.
         */
        fun updateToolbarNavigationIcon(view: View, order: Order?) {
            view.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(
                when (FeatureSettings.getLocationFeatureSettings().posVersion.id) {
                    2L -> {
                        if (order!!.hasPaymentApplied()) {
                            R.drawable.ic_close_black
                        } else {
                            R.drawable.ic_arrow_back
                        }
                    }
                    else -> R.drawable.ic_arrow_back
                }
            )
        }

        /**
         * Maps each tile's integer code to its action; codes not listed do nothing.
         */
        private class PaymentTileClickListener(
            private val paymentSelectionFragment: PaymentSelectionFragment,
            private val action: Int
        ) : View.OnClickListener {
            override fun onClick(element: View) {
                when (action) {
                    0 -> paymentSelectionFragment.readCreditCard()
                    1 -> paymentSelectionFragment.manualCreditCardEntry()
                    3 -> paymentSelectionFragment.addCashPayment()
                    4 -> paymentSelectionFragment.addCheckPayment()
                    5 -> {
                        // Code 5 navigates only when the custom tile is activated, meaning a
                        // type-7 custom method is still unused or POS version 2 applies.
                        if (!element.isActivated) {
                            Utils.showErrorToastMessage(
                                paymentSelectionFragment.requireActivity(),
                                paymentSelectionFragment.getString(R.string.custom_payment_method_used_error)
                            )
                        } else paymentSelectionFragment.addCustomPayment()
                    }
                    6 -> paymentSelectionFragment.addGiftCertificates()
                    7 -> paymentSelectionFragment.nonIntegratedCreditCardEntry()
                    8 -> paymentSelectionFragment.swipeCreditCard()
                }
            }
        }

        /**
         * Handles taps on saved customer cards; the card comes from the tag that
         * displayCustomerCreditCards set on each view.
         */
        private class CustomPaymentTileClickListener(
            private val paymentSelectionFragment: PaymentSelectionFragment
        ) : View.OnClickListener {
            override fun onClick(element: View) {
                // The cast throws if the tag is not a CustomerCreditCard, so only views built by
                // displayCustomerCreditCards should carry this listener.
                val customPaymentCard = element.tag as CustomerCreditCard
                if (customPaymentCard.creditCard.expirationDate.isBeforeNow) {
                    Utils.showErrorToastMessage(
                        paymentSelectionFragment.requireActivity(),
                        paymentSelectionFragment.getString(R.string.card_has_expired_error)
                    )
                } else if (customPaymentCard.creditCard.isObfuscated) {
                    val messageString = paymentSelectionFragment
                        .getString(R.string.please_re_add_the_card_or_use_any_other_payment_methods)
                    val title = paymentSelectionFragment.getString(R.string.obfuscated_card)
                    val positiveButtonText = paymentSelectionFragment.getString(R.string.Global_Ok)
                    val positiveButtonAction = { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                    }
                    val negativeButtonAction = { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                    }
                    // Both buttons only dismiss the dialog; the user must pick another method or
                    // add the card again.
                    paymentSelectionFragment.requireActivity().showAlertDialog(
                        messageString,
                        title,
                        positiveButtonText,
                        null,
                        false,
                        positiveButtonAction,
                        negativeButtonAction
                    )
                } else {
                    paymentSelectionFragment.addCardOnFilePayment(customPaymentCard)
                }
            }
        }
    }
}
