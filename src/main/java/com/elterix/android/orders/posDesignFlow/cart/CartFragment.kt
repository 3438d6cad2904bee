/*
 * Shows the point-of-sale cart for the order held in the nav-graph-scoped POSViewModel. It fills
 * the subtotal, discount, service charge, tax, paid and balance rows from that order. It switches
 * between a plain proceed-to-payment button and an intended-payments mode, which adds saved cards,
 * tip entry and charge-now buttons. onViewCreated wires LiveData observers on POSViewModel and the
 * fragment-scoped CartViewModel; each order change runs onOrderChanged, which recomputes
 * showIntendedPayments, and that value's observer rebuilds either the price layout or the
 * intended-payments view. Progress dialogs use three tags, TAG, UPDATE_ORDER_STATE_TAG and
 * "Payment", so each flow hides only the dialog it opened.
 */
package com.elterix.android.orders.posDesignFlow.cart

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDestination
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.elterix.android.api.NetworkState
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.api.isOrderStateError
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.FeatureSettings
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.OrderTaxItem
import com.elterix.android.bookerobject.PaymentItem
import com.elterix.android.orders.CurrencyTextWatcher
import com.elterix.android.orders.ProgressDialogFragment
import com.elterix.android.orders.posDesignFlow.POSViewModel
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.payment.ZERO
import com.elterix.android.orders.posDesignFlow.payment.createCardView
import com.elterix.android.orders.posDesignFlow.payment.hasMembershipOrSeriesPayment
import com.elterix.android.orders.posDesignFlow.payment.hasMembershipPayment
import com.elterix.android.orders.posDesignFlow.payment.hasPaymentApplied
import com.elterix.android.orders.posDesignFlow.payment.hasSeriesPayment
import com.elterix.android.orders.posDesignFlow.payment.isCloverMerchantProcessor
import com.elterix.android.orders.posDesignFlow.payment.isV1
import com.elterix.android.orders.posDesignFlow.payment.isZero
import com.elterix.android.orders.posDesignFlow.payment.isZeroAmountHold
import com.elterix.android.orders.posDesignFlow.payment.showAlertDialog
import com.elterix.android.orders.posDesignFlow.payment.inlineTip.InlineTipFragment
import com.elterix.android.orders.posDesignFlow.payment.inlineTip.intendedPaymentsTip.IntendedPaymentsTipFragment
import com.elterix.bookerandroid.R
import livedata.OrderLiveData
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine
import databinding.PosCreateAnOrderBinding
import analytics.Analytics
import app.util.FragmentNavigator
import common.Event
import network.NetworkResult

/**
 * Implements TraceFieldInterface so the tracing runtime can hand in a Trace through _nr_setTrace.
 * onCreateView then opens and closes a traced span around inflation.
 */
@Instrumented
class CartFragment : Fragment(), TraceFieldInterface {

    /**
     * Stays null until _nr_setTrace is called, and onCreateView passes it to
     * TraceMachine.enterMethod as it is.
     */
    @JvmField
    var _nr_trace: Trace? = null

    override fun _nr_setTrace(trace: Trace?) {
        _nr_trace = trace
    }

    /**
     * Registers the back handler with this fragment as its lifecycle owner, so the dispatcher
     * drops it when the fragment is destroyed. posViewModel is only read when Back is pressed, not
     * during attach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val backPressed = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // viewSingleOrder is copied from the navigation argument in onViewCreated. When it
                // is true, Back pops to the orders page instead of navigating up one destination.
                if (posViewModel.viewSingleOrder.value == true) {
                    FragmentNavigator.popToOrdersPageImmediate()
                } else {
                    findNavController().navigateUp()
                }
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressed)
    }

    // Tells ViewModelLazy to use the shared nav graph ViewModel
    private val posViewModel: POSViewModel by navGraphViewModels(R.id.orders_navigation)
    /**
     * Holds the last rounded tip percentage from onTipPercentageChanged. It is shown in
     * tipPercentage and exposed through getTipPercentageValue.
     */
    private  var tipPercentageValue: Long? = null;
    /**
     * Holds the tip typed by hand through the tip watcher. It is reset to zero when a preset tip
     * is chosen, and written back into the field when custom entry is reopened while
     * isCustomTipEdited is true.
     */
    private  var editedTipAmount : Currency? = null;
    /**
     * Set to true by onEditedTipChanged. The inline tip callback reads it to choose between
     * restoring editedTipAmount and applying the selected preset.
     */
    private var isCustomTipEdited : Boolean = false;


    /**
     * Scoped to this fragment, unlike posViewModel, and created by
     * CartFragmentCartViewModelFactory on first access. Each screen instance therefore gets its
     * own cart state, while the order itself lives in the shared POSViewModel.
     */
    private val cartViewModel: CartViewModel by lazy {
        ViewModelProvider(
            this,
            CartFragmentCartViewModelFactory(this)
        )[CartViewModel::class.java]
    }


    /**
     * Supplies viewSingleOrder, which onViewCreated copies into posViewModel and uses to switch
     * the toolbar to a close icon.
     */
    val args : CartFragmentArgs by navArgs()

    /**
     * Throws when read before onCreateView or after onDestroyView, because _binding is null
     * outside that window. Every view update in this class goes through it.
     */
    private val binding: PosCreateAnOrderBinding get() = _binding!!
    private var _binding: PosCreateAnOrderBinding? = null
    /**
     * Created in onViewCreated; it sends user edits of the tip field to onEditedTipChanged. The
     * inline tip callback detaches it around programmatic setText calls so those writes are not
     * taken as custom tips.
     */
    private var tipPaymentTextWatcher: CurrencyTextWatcher? = null
    /**
     * Rebuilds the price summary from the current order. Subtotal and discount are summed here
     * item by item; total, balance, service charge and taxes come straight from order fields. A
     * membership block adds both fee prices, using each fee's final price when overridden and its
     * original price otherwise, with no quantity factor. For example, an initiation fee of 50 (not
     * overridden) and a membership fee overridden to 30, with fee discounts of 5 and 0, add 80 to
     * the subtotal and 5 to the discount.
     */
    private fun updateCartTotal() {
        val orderFinalTotal =
            OrderPriceHelpers.requireOrder(posViewModel).finalTotal.amountDouble.toDouble()
        var discountAmount = 0.0
        var finalTotalAmount = 0.0

        for (priceItem in OrderPriceHelpers.requireOrder(posViewModel).items) {
            if (priceItem is Order.MembershipBlockItem) {
                val initiationFeePrice =
                    if (priceItem.initiationFee.billableItem.dynamicPrice.isFinalPriceOverriden) priceItem.initiationFee.billableItem.dynamicPrice.finalPrice.amountDouble.toDouble() else priceItem.initiationFee.billableItem.dynamicPrice.originalPrice.amountDouble.toDouble()
                val membershipFeePrice =
                    if (priceItem.membershipFee.billableItem.dynamicPrice.isFinalPriceOverriden) priceItem.membershipFee.billableItem.dynamicPrice.finalPrice.amountDouble.toDouble() else priceItem.membershipFee.billableItem.dynamicPrice.originalPrice.amountDouble.toDouble()
                discountAmount += priceItem.initiationFee.billableItem.dynamicPrice.discount.amountDouble.toDouble() +
                        priceItem.membershipFee.billableItem.dynamicPrice.discount.amountDouble.toDouble()
                finalTotalAmount += initiationFeePrice + membershipFeePrice

            } else {
                // Every other item adds discount times quantity before the type check, so items
                // kept out of the subtotal still count toward the discount. With original 10,
                // final overridden to 8, discount 2 and quantity 3, the discount grows by 6 and
                // the subtotal by 24. On a V1 POS the 6 is subtracted again, so overridden items
                // add no discount there.
                discountAmount =
                    discountAmount + (priceItem.dynamicPrice
                        .discount.amountDouble!! * priceItem.quantity.toDouble())
                // Type 15 items are left out of the subtotal
                if (priceItem.type.id != 15
                ) {
                    if (priceItem.dynamicPrice.isFinalPriceOverriden
                    ) {
                        if(OrderPriceHelpers.isV1Pos()) {
                            discountAmount =
                                discountAmount - (priceItem.dynamicPrice
                                    .discount.amountDouble!! * priceItem.quantity.toDouble())
                        }
                            finalTotalAmount =
                                finalTotalAmount + priceItem.dynamicPrice.finalPrice.amountDouble!! * priceItem.quantity.toDouble()
                    } else {
                        finalTotalAmount =
                            finalTotalAmount + priceItem.dynamicPrice.originalPrice.amountDouble!! * priceItem.quantity.toDouble()
                    }
                }
            }
        }

        // The discounts row appears only for a positive sum, formatted by wrapping the raw double
        // in Currency.
        if (discountAmount > 0.0) {
            binding.cartDiscountsLayout.visibility = View.VISIBLE
            binding.cartDiscountsValue.text = getString(
                R.string.discount_amount,
                Currency(discountAmount).toString()
            )
        } else {
            binding.cartDiscountsLayout.visibility = View.GONE
        }
        // The service charge row is shown only when the order's service charge is positive, and it
        // shows that amount.
        if (OrderPriceHelpers.requireOrder(posViewModel).serviceCharge
                .amountDouble.toDouble() > 0.0
        ) {
            binding.cartServiceChargeLayout.visibility = View.VISIBLE
            binding.cartServiceChargeValue.text = Currency(
                OrderPriceHelpers.requireOrder(posViewModel).serviceCharge
                    .amountDouble.toDouble()
            ).toString()
        } else {
            binding.cartServiceChargeLayout.visibility = View.GONE
        }
        OrderPriceHelpers.setCurrencyText(
            finalTotalAmount,
            binding.cartSubtotalValue
        )
        // In intended-payments mode these two labels are left alone. There,
        // updateChargeAmountLabels fills the balance from CartViewModel.totalAmount, and
        // onTipPercentageChanged writes the total with the tip added.
        if (cartViewModel.showIntendedPayments.value!!.not()) {
            binding.cartBalanceDueValue.setText(
                Currency(OrderPriceHelpers.requireOrder(posViewModel).amountsInfo.remainingBalanceAfterReservedPayment.amountDouble!!).toString()
            )
            OrderPriceHelpers.setCurrencyText(
                orderFinalTotal,
                binding.cartTotalValue
            )
        }
        // The tax section is hidden only when there are no order tax items and the service charge
        // tax is not positive. Otherwise one of three lists is built: item taxes alone when the
        // service charge tax equals 0.0; the service charge tax alone when it is positive and
        // there are no items; or both in any remaining case.
        if ((OrderPriceHelpers.requireOrder(posViewModel).orderTaxItems == null ||
                    OrderPriceHelpers.requireOrder(posViewModel).orderTaxItems.size <= 0) &&
            !(OrderPriceHelpers.requireOrder(posViewModel).serviceChargeTax
                .amountDouble.toDouble() > 0.0)
        ) {
            binding.cartTaxesLayout.visibility = View.GONE
        } else {
            if (OrderPriceHelpers.requireOrder(posViewModel).serviceChargeTax
                    .amountDouble == 0.0 && OrderPriceHelpers.requireOrder(
                    posViewModel
                ).orderTaxItems != null &&
                OrderPriceHelpers.requireOrder(posViewModel).orderTaxItems.size > 0
            ) {
                binding.cartTaxesLayout.visibility = View.VISIBLE
                binding.cartTaxesValue.text =
                    Currency(OrderPriceHelpers.requireOrder(posViewModel).totalTaxesRounded.amountDouble!!).toString()
                // Rows are cleared before adding because this method runs again on every order
                // change, and old rows would otherwise stack up.
                binding.cartTaxesList.removeAllViews()
                for (item in OrderPriceHelpers.requireOrder(posViewModel).orderTaxItems) {
                    addTaxesView(item, binding.cartTaxesList)
                }
            } else if (OrderPriceHelpers.requireOrder(posViewModel).serviceChargeTax
                    .amountDouble.toDouble() > 0.0 &&
                (OrderPriceHelpers.requireOrder(posViewModel).orderTaxItems == null ||
                        OrderPriceHelpers.requireOrder(posViewModel).orderTaxItems.size <= 0)
            ) {
                binding.cartTaxesLayout.visibility = View.VISIBLE
                binding.cartTaxesValue.text =
                    Currency(OrderPriceHelpers.requireOrder(posViewModel).serviceChargeTax.amountDouble!!).toString()
                binding.cartTaxesList.removeAllViews()
                addServiceTaxesView(binding.cartTaxesList)
            } else {
                binding.cartTaxesLayout.visibility = View.VISIBLE
                binding.cartTaxesValue.text =
                    Currency(OrderPriceHelpers.requireOrder(posViewModel).totalTaxesRounded.amountDouble!!).toString()
                binding.cartTaxesList.removeAllViews()
                for (item in OrderPriceHelpers.requireOrder(posViewModel).orderTaxItems) {
                    addTaxesView(item, binding.cartTaxesList)
                }
                addServiceTaxesView(binding.cartTaxesList)
            }
            // The header toggle is attached each time the section is shown, and setOnClickListener
            // replaces any earlier listener.
            binding.cartTotalTaxLayout.setOnClickListener(::onTaxesToggleClick)
        }

        // The paid section needs at least one payment item, and the order must not be a
        // zero-amount hold.
        if (OrderPriceHelpers.requireOrder(
                posViewModel
            ).payment.paymentItems != null && OrderPriceHelpers.requireOrder(
                posViewModel
            ).payment.paymentItems.size > 0 && OrderPriceHelpers.requireOrder(
                posViewModel
            ).isZeroAmountHold().not()
        ) {
            binding.cartPaidLayout.visibility = View.VISIBLE
            // Prefers the amount paid after refunds, then falls back to the reserved payment
            // total. If both are null or zero, the label keeps whatever text it held before.
            if (OrderPriceHelpers.requireOrder(posViewModel).amountsInfo.amountPaidAfterRefunds.amount != null &&
                OrderPriceHelpers.requireOrder(posViewModel).amountsInfo.amountPaidAfterRefunds.isZero().not()
            ) {
                binding.cartDepositPaidValue.text =
                    Currency(
                        OrderPriceHelpers.requireOrder(posViewModel).amountsInfo.amountPaidAfterRefunds.amount.toDouble()
                    ).toString()
            } else if (OrderPriceHelpers.requireOrder(posViewModel).amountsInfo.reservedPaymentTotal.amount != null &&
                OrderPriceHelpers.requireOrder(posViewModel).amountsInfo.reservedPaymentTotal.isZero()
                    .not()
            ) {
                binding.cartDepositPaidValue.text =
                    Currency(
                        OrderPriceHelpers.requireOrder(posViewModel).amountsInfo.reservedPaymentTotal.amount.toDouble()
                    ).toString()
            }
            binding.cartDepositPaidDetailList.removeAllViews()
            // Each item from the order's payment iterator is cast to PaymentItem and becomes one
            // row through addPaidAmountView.
            for (paymentItem in OrderPriceHelpers.getPaymentItemIterator(OrderPriceHelpers.requireOrder(posViewModel))) {
                addPaidAmountView(paymentItem as PaymentItem, binding.cartDepositPaidDetailList)
            }
            binding.cartDepositPaidLayout.setOnClickListener(::onDepositToggleClick)
        } else {
            binding.cartPaidLayout.visibility = View.GONE
        }
    }

    /**
     * Inflates one payment row, tags it with its PaymentItem and writes an amount line whose
     * wording depends on the method id. Id 1 names the card type, and when a number is present, a
     * star and its last four characters. Ids 2 and 4 name the method after "on" or "in". Id 3 adds
     * the check number after "via". A null or any other id leaves the text empty.
     */
    private fun addPaidAmountView(paymentItem: PaymentItem, container: ViewGroup) {
        val inflater =
            layoutInflater.inflate(R.layout.order_paid_amount_list_item, container, false)
        val paidAmountTV = inflater.findViewById<View>(R.id.paid_amount) as TextView
        val removePaidActionTV = inflater.findViewById<View>(R.id.remove_paid_action) as ImageView
        var paidAmount = ""
        val locationFeatureSettings = FeatureSettings.getLocationFeatureSettings()
        // Removal is offered only when the location settings report isV1. In that case the whole
        // row, not only the icon, opens the removal confirmation.
        val enabledPaymentRemove: Boolean = locationFeatureSettings.isV1
        inflater.tag = paymentItem
        paidAmount =
            if (paymentItem.method.id != null && paymentItem.method.id.toInt() == 1) {
                if (paymentItem.creditCard.number != null) {
                    // A number ending in 1234 gives the card type followed by " *1234" after the
                    // formatted amount.
                    val creditCardLastFourDigits = paymentItem.creditCard.number.substring(
                        paymentItem
                            .creditCard.number.length - 4
                    )
                    val creditCardTypeName = paymentItem.creditCard.typeName + " *"
                    Currency(OrderPriceHelpers.getPaymentItemAmount(paymentItem)).toString() + " on " + creditCardTypeName + creditCardLastFourDigits
                } else {
                    Currency(OrderPriceHelpers.getPaymentItemAmount(paymentItem)).toString() + " on " + paymentItem.creditCard.typeName
                }
            } else if (paymentItem.method.id != null && paymentItem.method.id.toInt() == 2) {
                Currency(OrderPriceHelpers.getPaymentItemAmount(paymentItem)).toString() + " on " +
                        paymentItem.method.name
            } else if (paymentItem.method.id != null && paymentItem.method.id.toInt() == 3) {
                Currency(OrderPriceHelpers.getPaymentItemAmount(paymentItem)).toString() + " via " +
                        paymentItem.method.name + ": " + paymentItem.check.checkNumber
            } else if (paymentItem.method.id != null && paymentItem.method.id.toInt() == 4) {
                Currency(OrderPriceHelpers.getPaymentItemAmount(paymentItem)).toString() + " in " +
                        paymentItem.method.name
            } else {
                ""
            }
        if (enabledPaymentRemove) {
            removePaidActionTV.visibility = View.VISIBLE
            inflater.setOnClickListener { v -> onRemovePaidAmountClick(paymentItem, v) }
        }
        paidAmountTV.setText(paidAmount)
        container.addView(inflater)
    }

    /**
     * Adds one tax row for the service charge tax. It is built from that tax amount and the rate's
     * string form with a percent sign appended, through the service_tax_format string.
     */
    private fun addServiceTaxesView(container: ViewGroup) {
        val inflater =
            LayoutInflater.from(container.context).inflate(
                R.layout.order_complete_taxes_list_item,
                container, false
            )
        val nameTV = inflater.findViewById<View>(R.id.tax_name) as TextView
        val rate = OrderPriceHelpers.requireOrder(posViewModel).serviceChargeTaxRate.toString() +  "%"
        nameTV.text = getString(
            R.string.service_tax_format,
            Currency(OrderPriceHelpers.requireOrder(posViewModel).serviceChargeTax.amountDouble.toDouble()).toString(),
            rate
        )
        container.addView(inflater)
    }

    /**
     * Builds a row from the tax item's amount, name and rate. The rate defaults to taxItemRate
     * plus a percent sign, but when the location POS version id is 2 the item's own rate string is
     * used unchanged.
     */
    private fun addTaxesView(orderTaxItem: OrderTaxItem, container: ViewGroup) {

        val inflater = LayoutInflater.from(container.context).inflate(
            R.layout.order_complete_taxes_list_item,
            container, false
        )

        val nameTV = inflater.findViewById<View>(R.id.tax_name) as TextView
        var rate = orderTaxItem.taxItemRate.toString() + "%"
        if (OrderPriceHelpers.getLocationPosVersionId() == 2L) {
            rate = orderTaxItem.rate
        }
        nameTV.text =
            getString(
                R.string.closed_order_tax_format,
                orderTaxItem.amount.toString(),
                orderTaxItem.name,
                rate
            )
        container.addView(inflater)
    }

    /**
     * Chooses the buttons and price area from the item count and intended-payments mode, then
     * refreshes the totals. With items, intended mode shows charge-now and use-other-payment and
     * hides proceed; otherwise proceed is shown. With no items, intended mode only hides its
     * buttons and leaves the price area as it was, while normal mode hides both proceed and
     * prices. showIntendedPayments is read with !!, so it must be set before this runs.
     */
    private fun displayCartPricesLayout() {
        if (OrderPriceHelpers.requireOrder(posViewModel).items.size > 0) {
            if (cartViewModel.showIntendedPayments.value!!) {
                binding.proceedToPaymentButton.visibility = View.GONE
                binding.intendedButtonsLayout.visibility = View.VISIBLE
                binding.chargeNowButton.isActivated = true
                binding.useOtherPaymentButton.isActivated = true
                binding.chargeNowButton.setOnClickListener(::onApplyIntendedPaymentsClick)
                binding.useOtherPaymentButton.setOnClickListener { onUseOtherPaymentClick() }
            } else {
                binding.proceedToPaymentButton.visibility = View.VISIBLE
                binding.proceedToPaymentButton.isActivated = true
                binding.intendedButtonsLayout.visibility = View.GONE
            }
            binding.cartPricesLayout.visibility = View.VISIBLE
            updateCartTotal()
        } else {
            if (cartViewModel.showIntendedPayments.value!!) {
                binding.intendedButtonsLayout.visibility = View.GONE
            } else {
                binding.proceedToPaymentButton.visibility = View.GONE
                binding.cartPricesLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Rebuilds the saved-card list from the order's intended payments. Entries without a credit
     * card are skipped, and a null list leaves the container empty. Each card view is tagged with
     * its PaymentItem.
     */
    private fun displayCustomerCreditCards() {
        binding.paymentTypesCustomerCreditCardsContainer.removeAllViews()
        val order = OrderPriceHelpers.requireOrder(posViewModel)
        val creditCardPaymentItems = order.intendedPayments
        creditCardPaymentItems?.let {
            for (paymentItem in it) {
                if (paymentItem.creditCard != null) {
                    val cardView = paymentItem.createCardView(binding.paymentTypesCustomerCreditCardsContainer)
                    cardView.tag = paymentItem
                    binding.paymentTypesCustomerCreditCardsContainer.addView(cardView)
                }
            }
        }
    }

    /**
     * Navigates only while the cart is the current destination. A repeated call after navigation
     * has already happened therefore does nothing, instead of looking for the cart's action on
     * another destination.
     */
    private fun goToPaymentScreen() {
        val currentDestination: NavDestination? = findNavController().currentDestination
        if (currentDestination != null && currentDestination.id == R.id.cartFragment) {
            val directions = CartFragmentDirections.actionCartFragmentToOrderPayments()
            findNavController().navigate(directions)
        }
    }

    /**
     * Navigates by graph id to the closed-order graph, with no arguments and no navigation
     * options.
     */
    private fun goToClosedOrder() {
        findNavController().navigate(R.id.closed_order_navigation, null, null)
    }


    companion object {
        /**
         * Also the tag of the general progress dialog shown by onLoadingChanged,
         * onIntendedOrderResult and onOrderStateChanged.
         */
        const val TAG = "ReDesignCartFragment"
        /**
         * A separate tag for the save-order dialog, so onUpdateOrderStateChanged hides only its
         * own dialog.
         */
        private const val UPDATE_ORDER_STATE_TAG = "UPDATE_ORDER_STATE_TAG"

        // Handlers the dispatchers (CartFragmentClickListener, CartFragmentObserver,
        // CartStaticObserver) call.

        /** Drops the intended payments, as "use other payment" does. */
        @JvmStatic
        fun onClearCartClick(fragment: CartFragment, view: View) {
            fragment.onUseOtherPaymentClick()
        }

        @JvmStatic
        fun onDiscountClick(fragment: CartFragment, view: View) {
            fragment.findNavController().navigate(CartFragmentDirections.actionCartFragmentToSpecialsFragment())
        }

        @JvmStatic
        fun onAddClientClick(fragment: CartFragment, view: View) {
            fragment.findNavController().navigate(CartFragmentDirections.actionCartFragmentToCustomersFragment())
        }

        /**
         * Forwards to the child items fragment when the container holds one; if it is missing,
         * nothing happens.
         */
        @JvmStatic
        fun onAddItemClick(fragment: CartFragment, view: View) {
            (fragment.childFragmentManager.findFragmentById(R.id.cart_items_fragment) as OrderCartItemsFragment?)
                ?.let { OrderCartItemsFragment.onAddItemClick(it, view) }
        }

        @JvmStatic
        fun onCheckoutClick(fragment: CartFragment, view: View) {
            // Takes the same path as the proceed button: it shows the Payment dialog, then either
            // completes the order or starts payment.
            fragment.onChargeNowClick(view)
        }

        @JvmStatic
        fun onCloseClick(fragment: CartFragment, view: View) {
            // Goes through the back dispatcher, so the callback from onAttach decides between
            // popping to the orders page and navigating up.
            fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        @JvmStatic
        fun onEditModeChanged(fragment: CartFragment, showIntendedPayments: Boolean?) {
            fragment.onShowIntendedPaymentsChanged(showIntendedPayments)
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun onApplyDiscountResult(fragment: CartFragment, result: NetworkResult<*>?) {
            fragment.onIntendedOrderResult(result as NetworkResult<Order?>?)
        }

        @JvmStatic
        fun onRemoveItemResult(fragment: CartFragment, result: NetworkResult<*>?) {
            fragment.onOrderStateChanged(result)
        }

        @JvmStatic
        fun onCheckoutResult(fragment: CartFragment, result: NetworkResult<*>) {
            fragment.onPaymentStateChanged(result)
        }

        @JvmStatic
        fun onOrderChanged(fragment: CartFragment, order: Order?) {
            fragment.onOrderChanged(order)
        }

        @JvmStatic
        fun onSaveOrderResult(fragment: CartFragment, result: NetworkResult<*>?) {
            fragment.onUpdateOrderStateChanged(result)
        }

        @JvmStatic
        fun onLoadingChanged(fragment: CartFragment, loading: Boolean?) {
            // Only true shows the dialog; both false and null hide it.
            if (loading == true) {
                ProgressDialogFragment.showDialog(fragment.requireActivity().supportFragmentManager, TAG)
            } else {
                ProgressDialogFragment.hide(TAG)
            }
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun onCartEvent(fragment: CartFragment, event: Event<*>?) {
            // The event's content is cast to a NetworkResult and handed to onPaymentResult.
            fragment.onPaymentResult(event as Event<NetworkResult<*>>?)
        }

        @JvmStatic
        fun onTotalCurrencyChanged(fragment: CartFragment, total: Currency) {
            fragment.updateChargeAmountLabels(total)
        }

        @JvmStatic
        fun onCurrencyChanged(fragment: CartFragment, tip: Currency) {
            // A new tip amount recomputes the tip percentage and the displayed total.
            fragment.onTipPercentageChanged(tip)
        }

        /** An order from elsewhere becomes the open order. */
        @JvmStatic
        fun onOrderObserved(order: Order?) {
            // Null orders are ignored.
            order?.let { OrderLiveData.postValue(it) }
        }
    }

    /**
     * On LOADED, stores the returned order in the shared view model and opens the closed order
     * only if the cart is still current. FAILED shows a fixed intended-payments message rather
     * than the result's own message, and any other state is ignored.
     */
    private fun onIntendedOrderResult(orderResult: NetworkResult<Order?>?) {
        if (orderResult == null) {
            return
        }
        when (orderResult.state) {
            NetworkState.LOADED -> {
                ProgressDialogFragment.hide(TAG)
                posViewModel.order.value = orderResult.data
                if (findNavController().currentDestination?.id == R.id.cartFragment) {
                    goToClosedOrder()
                }
            }

            NetworkState.LOADING -> {
                val fragmentManager = requireActivity().supportFragmentManager
                ProgressDialogFragment.showDialog(fragmentManager, TAG)
            }

            NetworkState.FAILED -> {
                ProgressDialogFragment.hide(TAG)
                Utils.showErrorToastMessage(
                    requireActivity(),
                    getString(R.string.intended_payments_error),
                )
            }

            else -> {}
        }
    }

    /**
     * Writes one remaining amount to both balance labels and into the charge-now button text,
     * keeping the three in step. It is fed by CartViewModel.totalAmount while the intended view is
     * shown.
     */
    private fun updateChargeAmountLabels(remaining: Currency) {
        binding.intendedBalanceDueValue.text = remaining.toString()
        binding.cartBalanceDueValue.text = remaining.toString()
        binding.chargeNowButton.text = getString(
            R.string.charge_now_intended,
            remaining.toString()
        )
    }

    /**
     * Scales the result of OrderPriceHelpers.divideByValue on the tippable amount and the tip by
     * 100, then rounds to a whole number; a result of 0.175 shows as (18%). The total label then
     * shows the tip plus the order's final total, so a tip of 5 on a final total of 40 shows 45.
     */
    private fun onTipPercentageChanged(amountPaid: Currency) {
        tipPercentageValue = Math.round(
            OrderPriceHelpers.divideByValue(
                getTippableAmount().amount,
                "amount",
                amountPaid.amount
            ) * 100
        )
        binding.tipPercentage.text = "(${tipPercentageValue}%)"
        val updateBasedOnTipTotalValue: Double =
            OrderPriceHelpers.requireOrder(posViewModel).finalTotal.amountDouble
        OrderPriceHelpers.setCurrencyText(
            amountPaid.amount.toDouble() + updateBasedOnTipTotalValue,
            binding.cartTotalValue
        )
    }


    /**
     * The tip watcher calls this on each user edit. Setting tipAmount fires onTipPercentageChanged
     * through the observer added in showIntendedPaymentsView. The stored amount and flag let the
     * inline tip callback restore this custom tip later.
     */
    private fun onEditedTipChanged(tipEdited: Currency) {
        cartViewModel.tipAmount.value = tipEdited
        isCustomTipEdited = true
        editedTipAmount = tipEdited
    }

    /**
     * The base amount the tip percentage is computed against, and the value named in the
     * tipping-based-on label.
     */
    fun getTippableAmount(): Currency {
        return OrderPriceHelpers.requireOrder(posViewModel).calculatedTipAmountBase
    }

    /**
     * Handles the result of removing a paid item. LOADED hides the dialog and redraws the prices.
     * FAILED hands order-state errors, detected from the error's cause, to
     * posViewModel.handleOrderStateError, and toasts any other error with its message or a generic
     * one.
     */
    private fun onOrderStateChanged(orderStateResult: NetworkResult<*>?) {
        if (orderStateResult == null) {
            return
        }
        when (orderStateResult.state) {
            NetworkState.LOADED -> {
                ProgressDialogFragment.hide(TAG)
                displayCartPricesLayout()
            }

            NetworkState.LOADING -> {
                val fragmentManager = requireActivity().supportFragmentManager
                ProgressDialogFragment.showDialog(fragmentManager, TAG)
            }

            NetworkState.FAILED -> {
                ProgressDialogFragment.hide(TAG)
                val error = orderStateResult.error
                if (isOrderStateError(error?.cause)) {
                    posViewModel.handleOrderStateError()
                } else {
                    Utils.showErrorToastMessage(
                        requireActivity(),
                        orderStateResult.message ?: getString(R.string.something_went_wrong),
                    )
                }
            }

            else -> {}
        }
    }

    /**
     * Follows posViewModel.orderState under its own dialog tag. On failure the toast is shown
     * before the dialog is hidden.
     */
    private fun onUpdateOrderStateChanged(orderStateResult: NetworkResult<*>?) {
        if (orderStateResult == null) {
            return
        }
        if (orderStateResult.state == NetworkState.LOADED) {
            ProgressDialogFragment.hide(UPDATE_ORDER_STATE_TAG)
        } else if (orderStateResult.state == NetworkState.LOADING) {
            val fragmentManager = requireActivity().supportFragmentManager
            ProgressDialogFragment.showDialog(fragmentManager, UPDATE_ORDER_STATE_TAG)
        } else if (orderStateResult.state == NetworkState.FAILED) {
            Utils.showErrorToastMessage(
                requireActivity(), orderStateResult.message
                    ?: getString(R.string.something_went_wrong),
            )
            ProgressDialogFragment.hide(UPDATE_ORDER_STATE_TAG)
        }
    }


    /**
     * Reads the event through getContentIfNotHandled. Any error hides the Payment dialog and shows
     * its message. Otherwise, non-null Boolean data hides the dialog, and true also moves to the
     * payment screen. A null result or null data leaves the dialog open.
     */
    private fun onPaymentResult(paymentResultEvent: Event<NetworkResult<*>>?) {
        val paymentResult = paymentResultEvent?.getContentIfNotHandled()
        val error = paymentResult?.error
        if (error != null) {
            ProgressDialogFragment.hide("Payment")
            val errorMessage =
                error.message ?: getString(R.string.something_went_wrong)
            Utils.showErrorToastMessage(requireActivity(), errorMessage)
            return
        }
        val paymentSuccessful = paymentResult?.data as Boolean?
        if (paymentSuccessful != null) {
            ProgressDialogFragment.hide("Payment")
            if (paymentSuccessful) {
                goToPaymentScreen()
            }
        }
    }


    @JvmName("posViewModelOf")
    private fun getPosViewModel(): POSViewModel {
        return posViewModel
    }

    @JvmName("cartViewModelOf")
    private fun getCartViewModel(): CartViewModel {
        return cartViewModel
    }


    /**
     * Applies intended payments with the current tip, read with !!, so tipAmount must already hold
     * a value, as set by the inline tip callback or a custom edit.
     */
    private fun onApplyIntendedPaymentsClick(v: View) {
        getCartViewModel().applyIntendedPayments(getCartViewModel().tipAmount.value!!.amount)
    }

    /**
     * Setting false fires onShowIntendedPaymentsChanged, which hides the card and tip areas. The
     * flag then stops onOrderChanged from turning intended mode back on for later order updates.
     */
    private fun onUseOtherPaymentClick() {
        getCartViewModel().showIntendedPayments.value = (false)
        getCartViewModel().useOtherPaymentClicked = true
    }

    /**
     * Swaps the change-tip link for the inline tip picker; nothing in this class switches it back.
     */
    private fun onShowTipLayoutClick(v: View) {
        binding.changeTip.visibility = View.GONE
        binding.inlineTipLayout.visibility = View.VISIBLE
    }

    /**
     * Flips the paid-detail list and its chevron: a forward chevron means collapsed, a down
     * chevron means expanded.
     */
    private fun onDepositToggleClick(v: View) {
        if (binding.cartDepositPaidDetailList.visibility == View.VISIBLE) {
            binding.depositPaidIcon.setImageResource(R.drawable.ic_chevron_forward)
            binding.cartDepositPaidDetailList.visibility = View.GONE
        } else {
            binding.depositPaidIcon.setImageResource(R.drawable.ic_chevron_down_blue)
            binding.cartDepositPaidDetailList.visibility = View.VISIBLE
        }
    }

    fun onRemovePaidAmountClick(item: PaymentItem, v: View) {
        // Passes the item id, narrowed to Int, to the confirmation dialog.
        showRemovePaymentItemDialog(item.id.toInt())
    }

    /**
     * Tests for GONE rather than VISIBLE, so any other starting visibility is treated as expanded
     * on the first click.
     */
    private fun onTaxesToggleClick(view: View) {
        if (binding.cartTaxesList.visibility == View.GONE) {
            binding.taxIcon.setImageResource(R.drawable.ic_chevron_down_blue)
            binding.cartTaxesList.visibility = View.VISIBLE
        } else {
            binding.taxIcon.setImageResource(R.drawable.ic_chevron_forward)
            binding.cartTaxesList.visibility = View.GONE
        }
    }

    /**
     * Handles the result of completeOrder. LOADED and FAILED close the Payment dialog opened by
     * onChargeNowClick, and LOADING keeps it open.
     */
    private fun onPaymentStateChanged(orderStateResult: NetworkResult<*>) {
        when (orderStateResult.state) {
            NetworkState.LOADED -> ProgressDialogFragment.hide("Payment")
            NetworkState.LOADING -> {}
            NetworkState.FAILED -> {
                ProgressDialogFragment.hide("Payment")
                Utils.showErrorToastMessage(
                    requireActivity(), orderStateResult.message
                        ?: getString(R.string.something_went_wrong),
                )
            }

            else -> {}
        }
    }

    /**
     * Shows the Payment dialog before starting work; it stays open until a result handler or
     * onOrderChanged hides it. canCloseOrder picks completeOrder over goToPayment, matching the
     * label set by onCanCloseOrderChanged.
     */
    private fun onChargeNowClick(v: View) {
        val fragmentManager = requireActivity().supportFragmentManager
        ProgressDialogFragment.showDialog(fragmentManager, "Payment")
        if (cartViewModel.canCloseOrder.value == true) {
            cartViewModel.completeOrder()
        } else {
            cartViewModel.goToPayment()
        }
    }

    private fun onCanCloseOrderChanged(canCloseOrder: Boolean?) {
        if (canCloseOrder == true) {
            binding.proceedToPaymentButton.setText(R.string.complete_order)
        } else {
            binding.proceedToPaymentButton.setText(R.string.proceed_to_payment)
        }
    }

    /**
     * Only an explicit false leaves intended mode. True and null both go to
     * showIntendedPaymentsView, which checks the value again and hides the areas when it is false.
     */
    private fun onShowIntendedPaymentsChanged(showIntendedPayments: Boolean?) {
        if (showIntendedPayments == false) {
            binding.paymentTypesCreditCardLayout.visibility = View.GONE
            binding.customerPreferredTipLayout.visibility = View.GONE
            displayCartPricesLayout()
        } else {
            showIntendedPaymentsView()
        }
    }


    /**
     * These accessors expose the tip state fields to code outside this class.
     */
    fun getEditedTipAmount(): Currency? {
        return editedTipAmount
    }

    fun getTipPercentageValue(): Long? {
        return tipPercentageValue
    }

    fun isCustomTipEdited(): Boolean {
        return isCustomTipEdited
    }

    fun setEditedTipAmount(value: Currency?) {
        this.editedTipAmount = value
    }

    fun setCustomTipEdited(value: Boolean) {
        isCustomTipEdited = value
    }

    fun setTipPercentageValue(value: Long?) {
        tipPercentageValue = value
    }

    /**
     * Does nothing while there is no context. Confirming asks cartViewModel to remove the payment
     * from the current order, and the outcome arrives through removePaidItem and
     * onOrderStateChanged. Cancel only closes the dialog.
     */
    private fun showRemovePaymentItemDialog(selectPaymentItem: Int) {

        context?.let {
            it.showAlertDialog(
                getString(R.string.are_you_sure),
                getString(R.string.remove_payment_title),
                getString(R.string.remove_button),
                getString(R.string.cancel),
                false,
                { dialog, _ ->
                    cartViewModel.removePaymentItem(
                        selectPaymentItem,
                        getOrder().id
                    )
                    dialog.dismiss()
                },
                { _, _ -> }
            )
        }
    }


    /**
     * Opens a traced span for inflation; if the trace field is not found at runtime, the span is
     * opened without a parent trace. The layout is inflated without attaching to the container,
     * and exitMethod runs before the view is returned.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        try {
            TraceMachine.enterMethod(_nr_trace, "CartFragment#onCreateView", null)
        } catch (e: NoSuchFieldError) {
            TraceMachine.enterMethod(null, "CartFragment#onCreateView", null)
        }
        _binding =
            PosCreateAnOrderBinding.bind(inflater.inflate(R.layout.pos_create_an_order, container, false))
        val view = binding.root
        TraceMachine.exitMethod()
        return view
    }

    /**
     * Runs on each change of posViewModel.order. When the POS version id is 2 and the order has a
     * payment applied in order state 2, it moves to the payment screen. Status id 2 hides the
     * Payment dialog and opens the closed order. Intended mode is then recomputed, and it is true
     * only when every listed condition holds. Finally the price layout is redrawn.
     */
    private fun onOrderChanged(order: Order?) {
        val locationFeatureSettings = FeatureSettings.getLocationFeatureSettings()!!
        if (locationFeatureSettings.posVersion.id == 2L) {
            if (order!!.hasPaymentApplied() && getOrder().orderState.id == 2L) {
                goToPaymentScreen()
            }
        }
        if (order!!.status.id.toInt() == 2) {
            ProgressDialogFragment.hide("Payment")
            goToClosedOrder()
        }
        // Intended payments are hidden for V1 POS and Clover merchants
        cartViewModel.showIntendedPayments.value = (order.status.id.toInt() != 2 &&
                !OrderPriceHelpers.isV1Pos() && !isCloverMerchantProcessor() &&
                cartViewModel.hasAppointment && order.hasIntendedPayments &&
                !order.hasMembershipOrSeriesPayment() && !cartViewModel.useOtherPaymentClicked &&
                !cartViewModel.hasCancellationFeeItem && cartViewModel.hasCCIntendedPayment()!!)
        displayCartPricesLayout()
    }

    /**
     * Clears the binding so the destroyed view is not held; any binding read after this point
     * throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Shorthand for the shared order; OrderPriceHelpers.requireOrder takes it from posViewModel.
     */
    private fun getOrder(): Order {
        return OrderPriceHelpers.requireOrder(posViewModel)
    }

    /**
     * Fills the intended-payments area with saved cards, the tip base label and the inline tip
     * picker. On a V1 POS the picker is hidden; otherwise its selection callback drives the tip
     * field. It also starts observing totalAmount and tipAmount for the lifetime of the view.
     */
    private fun showIntendedPaymentsView() {
        if (cartViewModel.showIntendedPayments.value!!) {
            displayCustomerCreditCards()
            binding.paymentTypesCreditCardLayout.visibility = View.VISIBLE
            binding.customerPreferredTipLayout.visibility = View.VISIBLE
            binding.tipBasedOnValue.text = getString(
                R.string.intended_tipping_based_on,
                getTippableAmount()
            )
            binding.changeTip.setOnClickListener(::onShowTipLayoutClick)

            val inlineTipFragment: InlineTipFragment =
                childFragmentManager.findFragmentById(R.id.inlineTipFragment) as IntendedPaymentsTipFragment
            if (OrderPriceHelpers.isV1Pos()) {
                inlineTipFragment.setDisplayed(false)
            } else {
                inlineTipFragment.setOnTipSelected { selectedTipValue, isDisplayed ->
                    binding.cashPaymentTipEditText.isEnabled = isDisplayed
                    if (!isDisplayed) {
                        // The watcher is removed before setText so writing the preset into the
                        // field is not reported as a custom edit. When a preset is picked, the tip
                        // becomes that preset, the stored custom tip resets to zero, and the
                        // watcher stays detached while the field is read-only.
                        tipPaymentTextWatcher?.let{ watcher ->
                            binding.cashPaymentTipEditText.removeTextChangedListener(watcher)
                        }
                        binding.cashPaymentTipEditText.background = null
                        getCartViewModel().tipAmount.value = selectedTipValue
                        setEditedTipAmount(Currency(ZERO))
                        binding.cashPaymentTipEditText.setText(
                            Currency(
                                selectedTipValue?.amount?.toDouble() ?: 0.0
                            ).toString()
                        )
                    } else {
                        tipPaymentTextWatcher?.let { watcher ->
                            binding.cashPaymentTipEditText.removeTextChangedListener(watcher)
                        }
                        binding.cashPaymentTipEditText.requestFocus()
                        // When custom entry is reopened, a previously typed tip is restored;
                        // otherwise the preset is applied and the stored custom tip reset. The
                        // watcher is added back afterwards so further typing reaches
                        // onEditedTipChanged.
                        if(isCustomTipEdited()) {
                            getCartViewModel().tipAmount.value = getEditedTipAmount()
                            binding.cashPaymentTipEditText.setText(
                                Currency(getEditedTipAmount()!!.amount?.toDouble() ?: 0.0).toString()
                            )
                        }else {
                            getCartViewModel().tipAmount.value = selectedTipValue
                            setEditedTipAmount(Currency(ZERO))
                            binding.cashPaymentTipEditText.setText(
                                Currency(
                                    selectedTipValue?.amount?.toDouble() ?: 0.0
                                ).toString()
                            )
                        }
                        tipPaymentTextWatcher?.let{ watcher ->
                            binding.cashPaymentTipEditText.addTextChangedListener(watcher)
                        }
                    }
                }
            }

            // Both observers are bound to viewLifecycleOwner, so they stop when the view is
            // destroyed.
            getCartViewModel().totalAmount.observe(
                viewLifecycleOwner, ::updateChargeAmountLabels
            )
            getCartViewModel().tipAmount.observe(
                viewLifecycleOwner, ::onTipPercentageChanged
            )

        } else {
            binding.paymentTypesCreditCardLayout.visibility = View.GONE
            binding.customerPreferredTipLayout.visibility = View.GONE
        }
    }

    /**
     * All observers are bound to viewLifecycleOwner, so they deliver once the view starts and stop
     * when it is destroyed. paymentAmount is seeded from the order's remaining balance, and the
     * tip watcher is created before the order observer can open the intended view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        cartViewModel.paymentScreenLiveData.observe(
            viewLifecycleOwner,
            ::onPaymentResult
        )

        cartViewModel.paymentAmount.value =
            OrderPriceHelpers.requireOrder(posViewModel).amountsInfo.remainingBalanceAfterReservedPayment

        tipPaymentTextWatcher = CurrencyTextWatcher(
            binding.cashPaymentTipEditText,
            ::onEditedTipChanged
        )

        cartViewModel.completeOrderLiveData.observe(
            viewLifecycleOwner,
            ::onPaymentStateChanged
        )
        // The argument is stored in the shared view model so the back callback from onAttach can
        // read it.
        posViewModel.viewSingleOrder.value = args.viewSingleOrder
        if (args.viewSingleOrder) {
            val toolbar =
                view.findViewById<Toolbar>(R.id.toolbar)
            toolbar.setNavigationContentDescription(R.string.close_order_view)
            toolbar.setNavigationIcon(R.drawable.ic_close_black)
        }
        posViewModel.order.observe(viewLifecycleOwner, ::onOrderChanged)
        // Creates the shared analytics instance on first use, then records the cart page view.
        if (Analytics.instance == null) Analytics.instance = Analytics()
        val analytics = Analytics.instance!!
        analytics.submitPageView(analytics, "POS_CART")
        // Proceed runs the same charge logic as checkout, and its label follows canCloseOrder.
        binding.proceedToPaymentButton.setOnClickListener(::onChargeNowClick)
        cartViewModel.removePaidItem.observe(
            viewLifecycleOwner,
            ::onOrderStateChanged
        )

        cartViewModel.intendedPaymentOrderResult.observe(
            viewLifecycleOwner,
            ::onIntendedOrderResult
        )

        posViewModel.orderState.observe(
            viewLifecycleOwner,
            ::onUpdateOrderStateChanged
        )

        cartViewModel.canCloseOrder.observe(
            viewLifecycleOwner,
            ::onCanCloseOrderChanged
        )
        // No-op observer on the order live data
        cartViewModel.orderLiveData.observe(viewLifecycleOwner) { }
        cartViewModel.showIntendedPayments.observe(
            viewLifecycleOwner,
            ::onShowIntendedPaymentsChanged
        )

        // The benefits banner is shown only for orders with membership or series payment. A
        // membership message takes priority over a series message, and a combined message covers
        // the case where neither specific check holds.
        if (OrderPriceHelpers.requireOrder(posViewModel).hasMembershipOrSeriesPayment()) {
            binding.customerBenefitsLayout.visibility = View.VISIBLE
            if (OrderPriceHelpers.requireOrder(posViewModel).hasMembershipPayment()) {
                binding.customerBenefitText.text = getString(R.string.customer_benefit_message)
            } else if (OrderPriceHelpers.requireOrder(posViewModel).hasSeriesPayment()) {
                binding.customerBenefitText.text = getString(R.string.customer_series_message)
            } else {
                binding.customerBenefitText.text = getString(R.string.customer_series_or_benefit_message)
            }
        } else {
            binding.customerBenefitsLayout.visibility = View.GONE
        }
    }
}
