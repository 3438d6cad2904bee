/*
 * Shows a closed order and the actions still allowed on it: void, refund, tips, receipt,
 * signatures and gift-certificate download. When the order arrives from closedOrderViewModel, an
 * order that is open again is sent to the single-order screen. Otherwise POS 1 first loads refund
 * types. An order with a cancellation-fee item, or with no items, then waits for appointment
 * details, and only then does initClosedOrderLayout build the status badge, item rows, price
 * summary and button states. The order and refund lists live in the fragment-scoped
 * closedOrderViewModel, while memberships and viewSingleOrder come from posViewModel, which the
 * orders navigation graph shares. Click listeners read the disabled flags at tap time, and the
 * companion's static handlers forward to the private methods.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder

import androidx.navigation.fragment.NavHostFragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.viewbinding.ViewBindings
import app.util.FragmentNavigator
import com.elterix.android.api.BookerApi
import com.elterix.android.api.NetworkState
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.api.Responses.GetOrderRefundTypesResult
import com.elterix.android.bookerobject.AppointmentDetails
import com.elterix.android.bookerobject.RefundItem
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Employee
import com.elterix.android.bookerobject.FeatureSettings
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.OrderTaxItem
import com.elterix.android.bookerobject.PaymentItem
import com.elterix.android.bookerobject.PaymentSettings
import com.elterix.android.bookerobject.User
import com.elterix.android.bookerobject.memberships.Membership
import com.elterix.android.orders.ProgressDialogFragment
import com.elterix.android.orders.posDesignFlow.POSViewModel
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.memberships.membershipDetails.MembershipDetailsFragmentArgs
import com.elterix.android.orders.posDesignFlow.payment.isPaidWithInterac
import com.elterix.android.orders.posDesignFlow.payment.isRequiresTwoStaff
import com.elterix.android.orders.posDesignFlow.payment.showAlertDialog
import com.elterix.bookerandroid.R
import org.koin.android.ext.android.get
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine
import databinding.ClosedOrderFragmentBinding
import java.util.ArrayList
import common.Event
import network.NetworkResult

/**
 * A closed order: its items, payments, taxes and tips, with void, refund, receipt, signature and
 * tip actions.
 */
@Instrumented
class ClosedOrderFragment : Fragment(), TraceFieldInterface {

    // ---- from ClosedOrderFragment.7.kt

    private var _binding: ClosedOrderFragmentBinding? = null

    /**
     * Kept as a public JVM field so tracing code can read it. onCreateView passes it to
     * TraceMachine.enterMethod and retries with a null trace when the field cannot be resolved.
     */
    @JvmField
    var _nr_trace: Trace? = null
    /**
     * Set from the navigator's data block in onViewCreated, before any observer is registered, so
     * every layout pass sees it. It is read only when payment and tip rows look up a custom
     * payment method's name.
     */
    private var paymentSettings: PaymentSettings? = null

    /**
     * Rebuilds the whole screen from the order in closedOrderViewModel and may run many times:
     * from getAppointmentDetails, from the appointmentDetails observer and from the membership
     * observer. The status badge and item rows come first, then the totals. Each button's disabled
     * state is worked out before its listener is attached, and the listeners read the flags only
     * when tapped.
     */
    fun initClosedOrderLayout() {
        setClosedOrderStatus()
        setOrderItems()
        updateCartTotal()
        // Fills isVoidButtonDisabled and isRefundButtonDisabled and greys the matching buttons.
        // Because the void flag is only ever assigned true, a later rebuild cannot make void
        // tappable again on the same fragment instance.
        disableVoidOrRefundButton()
        setVoidOrderButton()
        setRefundOrderButton()
        // Must run before setUpV2TipsButton's listener can be tapped, because that listener picks
        // its error message from isV2TipsButtonDisabled. The flag is only ever set to true here.
        disableV2tipsButton()
        setUpV2TipsButton()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val callback: OnBackPressedCallback =
            object : OnBackPressedCallback(true /** enabled by default  */) {
                override fun handleOnBackPressed() {
                    // When the screen was opened for a single order, back leaves straight to the
                    // orders page. A false or null viewSingleOrder instead pops back to
                    // manageOrdersFragment, keeping that destination (inclusive false) and without
                    // saving state.
                    if (posViewModel.viewSingleOrder.value == true) {
                        FragmentNavigator.popToOrdersPageImmediate()
                    } else {
                        findNavController().popBackStack(
                            R.id.manageOrdersFragment,
                            false,
                            false,
                        )
                    }
                }
            }
        // Registered with this fragment as lifecycle owner, so the dispatcher uses the callback
        // only while the fragment is at least started and removes it when the fragment is
        // destroyed. While active it replaces the default back action, and onCloseClick goes
        // through the same dispatcher.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            callback,
        )

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // New Relic tracing; retries once without a trace when the trace field is missing
        try {
            TraceMachine.enterMethod(_nr_trace, "ClosedOrderFragment#onCreateView", null)
        } catch (e: NoSuchFieldError) {
            // Tries enterMethod once with a null trace, then leaves the loop.
            while (true) {
                try {
                    TraceMachine.enterMethod(null, "ClosedOrderFragment#onCreateView", null)
                    break
                } catch (e1: NoSuchFieldError) {
                    // tracing is skipped when it cannot be entered
                    break
                }
            }
        }
        // Inflate the layout for this fragment and bind its required views
        val view = inflater.inflate(R.layout.closed_order_fragment, container, false)
        // id always holds the resource ID of the latest lookup. When a lookup returns null and the
        // block yields null, the error below can name the exact view that is missing.
        var id = R.id.closed_cart_balance_due_label
        // Every view the layout must contain is looked up, including labels and dividers that are
        // not passed to ClosedOrderFragmentBinding. The first absent view ends the whole block
        // with null through the bind label, and later IDs are never tried.
        val inflatedBinding = run bind@{
            val closedCartBalanceDueLabel =
                ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.closed_cart_balance_due_layout
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind null
            id = R.id.closed_cart_balance_due_value
            val closedCartBalanceDueValue =
                ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.closed_cart_change__due_label
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.closed_cart_change_due_layout
            val closedCartChangeDueLayout =
                ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind null
            id = R.id.closed_cart_change_due_value
            val closedCartChangeDueValue =
                ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.closed_cart_deposit_paid_detail_list
            val closedCartDepositPaidDetailList =
                ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind null
            id = R.id.closed_cart_deposit_paid_label
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.closed_cart_deposit_paid_layout
            val closedCartDepositPaidLayout =
                ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind null
            id = R.id.closed_cart_deposit_paid_value
            val closedCartDepositPaidValue =
                ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.closed_cart_discounts_label
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.closed_cart_discounts_layout
            val closedCartDiscountsLayout =
                ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind null
            id = R.id.closed_cart_discounts_value
            val closedCartDiscountsValue =
                ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.closed_cart_paid_layout
            val closedCartPaidLayout =
                ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind null
            id = R.id.closed_cart_prices_layout
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind null
            id = R.id.closed_cart_refunds_issued_label
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.closed_cart_refunds_issued_layout
            val closedCartRefundsIssuedLayout =
                ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind null
            id = R.id.closed_cart_refunds_issued_value
            val closedCartRefundsIssuedValue =
                ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.closed_cart_sub_total_divider
            ViewBindings.findChildViewById<View>(view, id) ?: return@bind null
            id = R.id.closed_cart_subtotal_label
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.closed_cart_subtotal_layout
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind null
            id = R.id.closed_cart_subtotal_value
            val closedCartSubtotalValue =
                ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.closed_cart_tax_label
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.closed_cart_taxes_layout
            val closedCartTaxesLayout =
                ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind null
            id = R.id.closed_cart_taxes_list
            val closedCartTaxesList =
                ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind null
            id = R.id.closed_cart_taxes_value
            val closedCartTaxesValue =
                ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.closed_cart_tip_amount_label
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.closed_cart_tip_amount_layout
            val closedCartTipAmountLayout =
                ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind null
            id = R.id.closed_cart_tip_details_list
            val closedCartTipDetailsList =
                ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind null
            id = R.id.closed_cart_tip_icon
            val closedCartTipIcon =
                ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind null
            id = R.id.closed_cart_tip_layout
            val closedCartTipLayout =
                ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind null
            id = R.id.closed_cart_tip_value
            val closedCartTipValue =
                ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.closed_cart_total_divider
            ViewBindings.findChildViewById<View>(view, id) ?: return@bind null
            id = R.id.closed_cart_total_label
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.closed_cart_total_layout
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind null
            id = R.id.closed_cart_total_tax_layout
            val closedCartTotalTaxLayout =
                ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind null
            id = R.id.closed_cart_total_value
            val closedCartTotalValue =
                ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.closed_deposit_paid_icon
            val closedDepositPaidIcon =
                ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind null
            id = R.id.closed_order_items_container
            val closedOrderItemsContainer =
                ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind null
            id = R.id.closed_order_layout
            ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@bind null
            id = R.id.closedOrderRefund
            val closedOrderRefund =
                ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.closed_order_status
            val closedOrderStatus =
                ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.closedOrderV2Tips
            val closedOrderV2Tips =
                ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.closedOrderVoid
            val closedOrderVoid =
                ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.closed_receiptLayout
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind null
            id = R.id.closed_service_charge_label
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.closed_service_charge_layout
            val closedServiceChargeLayout =
                ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind null
            id = R.id.closed_service_charge_value
            val closedServiceChargeValue =
                ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.closed_tax_icon
            val closedTaxIcon =
                ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind null
            id = R.id.emailReceiptButton
            val emailReceiptButton =
                ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.receipt_layout
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind null
            // The root view is cast to ConstraintLayout, so the layout's top element must be one
            // or the cast throws. The arguments follow the binding constructor's order, not the
            // lookup order above.
            ClosedOrderFragmentBinding(
                view as ConstraintLayout,
                closedCartBalanceDueLabel, closedCartBalanceDueValue, closedCartChangeDueLayout,
                closedCartChangeDueValue, closedCartDepositPaidDetailList, closedCartDepositPaidLayout,
                closedCartDepositPaidValue, closedCartDiscountsLayout, closedCartDiscountsValue,
                closedCartPaidLayout, closedCartRefundsIssuedLayout, closedCartRefundsIssuedValue,
                closedCartSubtotalValue, closedCartTaxesLayout, closedCartTaxesList,
                closedCartTaxesValue, closedCartTipAmountLayout, closedCartTipDetailsList,
                closedCartTipIcon, closedCartTipLayout, closedCartTipValue, closedCartTotalTaxLayout,
                closedCartTotalValue, closedDepositPaidIcon, closedOrderItemsContainer,
                closedOrderRefund, closedOrderStatus, closedOrderV2Tips, closedOrderVoid,
                closedServiceChargeLayout, closedServiceChargeValue, closedTaxIcon,
                emailReceiptButton,
            )
        }
        // Example: if closed_cart_tax_label were missing, id would still hold that ID when the
        // block returned null. getResourceName would then give the full
        // "package:id/closed_cart_tax_label" name for the message.
        if (inflatedBinding == null) {
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        _binding = inflatedBinding
        val root = binding.root
        // Pairs with the enterMethod call at the top. It is not reached when the missing-view
        // exception is thrown.
        TraceMachine.exitMethod()
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view references once the view hierarchy is gone. After
        // this, the binding getter throws, so nothing may touch binding until the next
        // onCreateView, including the static onTipsClick and onRefundClick handlers.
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
        // The !! turns a missing data block into an immediate crash. Setting it here, before the
        // observers are attached, means the payment and tip rows drawn by initClosedOrderLayout
        // can already resolve custom payment method names.
        paymentSettings = FragmentNavigator.getDataBlock()!!.paymentSettings
        view.findViewById<Toolbar>(R.id.toolbar)
            .setNavigationIcon(R.drawable.ic_close_black)
        closedOrderViewModel.order.observe(viewLifecycleOwner,
            {
                // An order that is open again does not stay on the closed-order screen: it opens
                // in the cart as a single order.
                if (it.status.id.toInt() == Order.STATUS_OPEN) {
                    findNavController().navigate(
                        R.id.action_closedOrderFragment_to_singleOrderFragment,
                        null,
                    )
                    return@observe
                }
                // POS version 1 loads the refund items first (onRefundTypesResult), then lays out.
                onClosedOrderLoaded(it)

            })
        // The refund items and methods (POS version 1): stored, then the layout is set up.
        closedOrderViewModel.refundMethodsResult.observe(viewLifecycleOwner, ClosedOrderObserver(this, 1))
        // Each emission rebuilds the layout. addView's cancellation-fee row (item type 7) reads
        // appointmentDetails.value and its treatment with !!, which is why getAppointmentDetails
        // waits for this emission when the order has such an item.
        closedOrderViewModel.appointmentDetails.observe(viewLifecycleOwner,
            {
                initClosedOrderLayout()
            })

        // Tapping this button opens the receipt (ClosedOrderClickListener's case 0).
        binding.emailReceiptButton.setOnClickListener(ClosedOrderClickListener(this, 0))

        // onAddViewTagClick sets this value when a membership row is tapped. The layout is rebuilt
        // first, then onOrderEvent passes the Event to onMembershipItemClicked, which navigates
        // only when getContentIfNotHandled hands back the item.
        closedOrderViewModel.membership.observe(viewLifecycleOwner,
            {
                initClosedOrderLayout()
                onOrderEvent(this, it as Event<*>?)
            })
        // While the void request is loading, the button stays visible but disabled and shows a
        // loading drawable. Every other state, success or failure alike, re-enables it and removes
        // the drawable.
        closedOrderViewModel.voidProgress.observe(viewLifecycleOwner) { voidResult ->
            if (voidResult.state == NetworkState.LOADING) {
                binding.closedOrderVoid.isVisible = true
                binding.closedOrderVoid.isEnabled = false
                // A main-looper handler posts the follow-up, so syncOrderLocally runs on the main
                // thread 60000 ms after the loading state is seen. It reads order.value at that
                // moment, not when the task was posted.
                val handler = Handler(Looper.getMainLooper())
                binding.closedOrderVoid.scaledDrawableLoading(backgroundColored = ContextCompat.getColor(
                    requireContext(), R.color.colorfull_blue)
                )
                handler.postDelayed({
                    closedOrderViewModel.syncOrderLocally(closedOrderViewModel.order.value)
                }, 60000)
            } else {
                binding.closedOrderVoid.isVisible = true
                binding.closedOrderVoid.isEnabled = true
                binding.closedOrderVoid.removeDrawable()
            }
        }
    }

    /**
     * Reached only from the void button's listener when isVoidButtonDisabled is false. Nothing is
     * shown when the fragment has no context. Yes calls initiateVoidAPICall on
     * closedOrderViewModel and then dismisses; No only dismisses.
     */
    fun showConfirmVoidOrderItemDialog() {
        context?.let {
            it.showAlertDialog(
                getString(R.string.void_dialog_message),
                getString(R.string.void_dialog_title),
                getString(R.string.Global_Yes),
                getString(R.string.Global_No),
                false,
                { dialog, _ ->
                    closedOrderViewModel.initiateVoidAPICall()
                    // Dismissal follows the call, so the dialog closes whatever the call does
                    // next; the voidProgress observer is what changes the button afterwards.
                    dialog.dismiss()
                },
                { dialog, _ ->
                    dialog.dismiss()
                }
            )
        }
    }


    // ---- from ClosedOrderFragment.kt


    private val posViewModel: POSViewModel by navGraphViewModels(R.id.orders_navigation)

    /**
     * Created lazily on first access and scoped to this fragment through ViewModelProvider, so it
     * outlives configuration changes but is not shared with other screens. Koin's get() resolves
     * the constructor argument, and the unchecked cast holds because the factory only ever builds
     * ClosedOrderViewModel.
     */
    internal val closedOrderViewModel: ClosedOrderViewModel by lazy {
        // Factory that builds the view model for this fragment
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                ClosedOrderViewModel(get()) as T
        }
        ViewModelProvider(this, factory).get(ClosedOrderViewModel::class.java)
    }

    /**
     * Scratch list owned by isMembershipFrozen, which clears and refills it on every call; no
     * other method reads it.
     */
    private var membershipIDs = ArrayList<Long>()

    /**
     * The display rows of the latest setOrderItems pass, after membership fees are merged and POS
     * 2 tips grouped. Each pass replaces the list rather than adding to it.
     */
    private var data: ArrayList<Order.ItemBlock>? = null

    /**
     * Written by disableVoidOrRefundButton and read by the void listener on each tap. Only true is
     * ever assigned, so once set it stays set for this fragment instance.
     */
    private var isVoidButtonDisabled = false

    /**
     * On POS 2 it is only ever set to true. POS 1 writes true or false on every pass, so there it
     * follows the latest layout.
     */
    private var isRefundButtonDisabled = false

    /**
     * Set only by disableV2tipsButton and only to true. When true, the tips listener shows an
     * error toast instead of navigating.
     */
    private var isV2TipsButtonDisabled = false

    /**
     * Reloaded from the navigator's data block at the start of each addView call and used to turn
     * employee IDs into names. The !! reads in addView throw when the data block has no employee
     * list and a row needs a name.
     */
    private var employeeList: List<Employee>? = null



    /**
     * Adds a single summary row covering all membership-benefit payments (method 10) instead of
     * one row per payment. count includes only payments carrying a customerMembershipID, while
     * levelName is taken from every method-10 payment, so the last one wins. Example: three such
     * payments, two with an ID, the last at level "Gold", fill the string with "2" and "Gold".
     */
    private fun addPaidAmountMembershipView(linearLayout: ViewGroup) {
        val inflater = LayoutInflater.from(linearLayout.context)
        val inflate = inflater.inflate(
            R.layout.order_paid_amount_list_item,
            linearLayout,
            false
        )
        val paidAmount = inflate.findViewById<View>(R.id.paid_amount) as TextView
        var levelName = ""
        var count = 0
        var iterator = OrderPriceHelpers.getPaymentItemIterator(
            OrderPriceHelpers.requireClosedOrder(
                closedOrderViewModel
            ) as Order
        )
        while (true) {
            if (!iterator.hasNext()) {
                break
            }
            val next = iterator.next() as PaymentItem
            val typeId = next.method.id
            // The boxed method id is checked for null before the comparison, so a payment without
            // a method id is skipped rather than failing.
            if (typeId != null && typeId == 10) {
                if (next.customerMembershipBenefit.customerMembershipID != null) {
                    count++
                }
                levelName = next.customerMembershipBenefit.levelName
            }
        }
        paidAmount.setText(
            getString(
                R.string.series_memberships_paid_items,
                count.toString(),
                levelName
            )
        )
        linearLayout.addView(inflate)
    }

    /**
     * Same summary idea as the membership row, but for series payments (method 5). count includes
     * only payments with a seriesID, and seriesName comes from the last method-5 payment even when
     * that one has no seriesID. Both summaries share the same string resource.
     */
    private fun addPaidAmountSeriesView(linearLayout: ViewGroup) {
        val inflater = LayoutInflater.from(linearLayout.context)
        val inflate = inflater.inflate(
            R.layout.order_paid_amount_list_item,
            linearLayout,
            false
        )
        val paidAmount = inflate.findViewById<View>(R.id.paid_amount) as TextView
        var seriesName = ""
        var count = 0
        var iterator = OrderPriceHelpers.getPaymentItemIterator(
            OrderPriceHelpers.requireClosedOrder(
                closedOrderViewModel
            ) as Order
        )
        while (true) {
            if (!iterator.hasNext()) {
                break
            }
            val next = iterator.next() as PaymentItem
            val typeId = next.method.id
            if (typeId != null && typeId == 5) {
                if (next.customerSeries.seriesID != null) {
                    count++
                }
                seriesName = next.seriesName
            }
        }
        paidAmount.setText(
            getString(
                R.string.series_memberships_paid_items,
                count.toString(),
                seriesName
            )
        )
        linearLayout.addView(inflate)
    }

    /**
     * Adds one line for a single payment that is neither a series nor a membership payment, worded
     * by payment method id. Most branches read "<amount> on <name>", checks use "via" and methods
     * 4 and 11 use "in". A branch that matches nothing leaves paidString empty, and the row is
     * still added with no text.
     */
    private fun addPaidAmountView(paymentItem: PaymentItem, linearLayout: ViewGroup) {
        val inflater = LayoutInflater.from(linearLayout.context)
        val inflate = inflater.inflate(
            R.layout.order_paid_amount_list_item,
            linearLayout,
            false
        )
        val paidAmount = inflate.findViewById<View>(R.id.paid_amount) as TextView
        val viewSignature = inflate.findViewById<View>(R.id.viewSignature) as TextView
        // The shown amount comes from OrderPriceHelpers.getPaymentItemAmount, while
        // updateCartTotal sums paymentItem.amount for the paid total.
        val currency = Currency(OrderPriceHelpers.getPaymentItemAmount(paymentItem)).toString()

        var paidString = ""
        when (paymentItem.method.id) {
            // Method 17: an external card payment shows its reported card type and last four
            // digits. Without externalCreditCardPayment, the generic credit-card label is used.
            17 -> {
                val cardName = if (paymentItem.externalCreditCardPayment != null) {
                    "${paymentItem.externalCreditCardPayment.cardType} *${paymentItem.externalCreditCardPayment.cardLast4}"
                } else {
                    getString(R.string.credit_card)
                }
                paidString = "$currency on $cardName"
            }
            // substring(length - 4) keeps the last four characters and needs a number at least
            // four characters long. A number ending in 4321 gives "<amount> on <typeName> *4321";
            // without a number only the card type name follows the amount.
            1 -> {
                if (paymentItem.creditCard.number != null) {
                    val number: String = paymentItem.creditCard.number
                    val substring = number.substring(number.length - 4)
                    paidString = "$currency on ${"${paymentItem.creditCard.typeName} *$substring"}"
                } else {
                    paidString = "$currency on ${paymentItem.creditCard.typeName}"
                }

                // The signature link is visible only when isV1Pos returns true. Its tap opens the
                // signature screen for this exact payment item, the same destination the static
                // onSignatureClick handlers use.
                viewSignature.visibility =
                    if (!OrderPriceHelpers.isV1Pos("getLocationFeatureSettings(...)")) View.GONE else View.VISIBLE
                viewSignature.setOnClickListener {
                    val navController = findNavController()
                    val action = ClosedOrderFragmentDirections
                        .actionClosedOrderFragmentToCreditCardSignatureReviewFragment(paymentItem)
                    navController.navigate(action)
                }
            }
            2 -> {
                // A custom payment method takes precedence: the settings list is scanned and the
                // last entry with the same customPaymentMethodID names the row. With no match the
                // text stays empty. Without a custom method, gift cards and gift certificates put
                // their number on a second line after "#" when one is present.
                if (paymentItem.customPaymentMethodID != null) {
                    val listIterator = OrderPriceHelpers.getCustomPaymentMethodIterator(
                        paymentSettings
                    )
                    while (listIterator.hasNext()) {
                        val header = listIterator.next() as PaymentSettings.CustomPaymentMethod
                        if (paymentItem.customPaymentMethodID == header.customPaymentMethodID) {
                            paidString = "$currency on ${header.name}"
                        }
                    }
                } else if (paymentItem.giftCertificate.isGiftCard) {
                    paidString = if (paymentItem.giftCertificate.number != null) {
                        "$currency on ${getString(R.string.gift_card)}\n#${paymentItem.giftCertificate.number}"
                    } else {
                        "$currency on ${getString(R.string.gift_card)}"
                    }
                } else {
                    paidString = if (paymentItem.giftCertificate.number != null) {
                        "$currency on ${paymentItem.method.name}\n#${paymentItem.giftCertificate.number}"
                    } else {
                        "$currency on ${paymentItem.method.name}"
                    }
                }
            }
            // Checks go through the same custom-method lookup first. Otherwise the check number
            // follows a colon when recorded, e.g. "<amount> via <method name>: 1052", and is left
            // out when null.
            3 -> {
                if (paymentItem.customPaymentMethodID != null) {
                    val listIterator = OrderPriceHelpers.getCustomPaymentMethodIterator(
                        paymentSettings
                    )
                    while (listIterator.hasNext()) {
                        val header = listIterator.next() as PaymentSettings.CustomPaymentMethod
                        if (paymentItem.customPaymentMethodID == header.customPaymentMethodID) {
                            paidString = "$currency on ${header.name}"
                        }
                    }
                } else {
                    paidString = if (paymentItem.check.checkNumber != null) {
                        "$currency via ${paymentItem.method.name}: ${paymentItem.check.checkNumber}"
                    } else {
                        "$currency via ${paymentItem.method.name}"
                    }
                }
            }
            // Methods 4 and 11 follow identical rules: a matching custom payment method's name
            // after "on", otherwise the method's own name after "in".
            4 -> {
                if (paymentItem.customPaymentMethodID != null) {
                    val listIterator = OrderPriceHelpers.getCustomPaymentMethodIterator(
                        paymentSettings
                    )
                    while (listIterator.hasNext()) {
                        val header = listIterator.next() as PaymentSettings.CustomPaymentMethod
                        if (paymentItem.customPaymentMethodID == header.customPaymentMethodID) {
                            paidString = "$currency on ${header.name}"
                        }
                    }
                } else {
                    paidString = "$currency in ${paymentItem.method.name}"
                }
            }
            11 -> {
                if (paymentItem.customPaymentMethodID != null) {
                    val listIterator = OrderPriceHelpers.getCustomPaymentMethodIterator(
                        paymentSettings
                    )
                    while (listIterator.hasNext()) {
                        val header = listIterator.next() as PaymentSettings.CustomPaymentMethod
                        if (paymentItem.customPaymentMethodID == header.customPaymentMethodID) {
                            paidString = "$currency on ${header.name}"
                        }
                    }
                } else {
                    paidString = "$currency in ${paymentItem.method.name}"
                }
            }
            // Method 7 always gets the store-credit label here, whatever the POS version.
            7 -> {
                paidString = "$currency in ${getString(R.string.store_credit)}"
            }
            else -> {
                if (OrderPriceHelpers.getPosVersionId() == 1L) {
                    val typeId = paymentItem.method.id
                    if (typeId != null && typeId == 7) {
                        paidString = "$currency on ${paymentItem.creditAccount.type.name}"
                    }
                }
            }
        }

        paidAmount.setText(paidString)
        linearLayout.addView(inflate)
    }



    // ---- from ClosedOrderFragment.2.kt





    private fun addTipAmountView(tip: PaymentItem, tip_paid_list: ViewGroup) {
        // Adds a tip line for one payment, but only when that payment carries a tipAmount.
        // updateCartTotal calls this for every payment item, so payments without a tip add
        // nothing. The wording mirrors addPaidAmountView but uses the tip amount, and
        // getAmountDouble()!! throws when the tip has no numeric amount.
        val inflater = LayoutInflater.from(tip_paid_list.context)
        val view = inflater.inflate(R.layout.order_tip_paid_amount_list, tip_paid_list, false)

        val tipPaidAmount = view.findViewById<View>(R.id.tip_paid_amount) as TextView

        if (tip.tipAmount != null) {
            // Payment methods without a matching branch show an empty text
            tipPaidAmount.text = ""
            when(tip.method.id){
                1->{//payment_method_card
                    var creditCardInfo = tip.creditCard.typeName
                    if(tip.creditCard.number != null) {
                        // Keeps the card number's last four characters, so the number must be at
                        // least four characters long; without a number only the type name is
                        // shown.
                        creditCardInfo = "${tip.creditCard.typeName} *${tip.creditCard.number.substring(tip.creditCard.number.length - 4)}"
                    }
                    tipPaidAmount.text = "${Currency(tip.tipAmount.getAmountDouble()!!)} on $creditCardInfo"
                }

                4->{
                    // For a custom payment method, the last settings entry with the same
                    // customPaymentMethodID names the line. If none matches, the text stays empty
                    // but the row is still added.
                    if(tip.customPaymentMethodID!= null){
                        val iterator = OrderPriceHelpers.getCustomPaymentMethodIterator(paymentSettings)
                        while (iterator.hasNext()) {
                            val customPaymentMethod = iterator.next()
                            if (tip.customPaymentMethodID == customPaymentMethod.customPaymentMethodID) {
                                tipPaidAmount.text = "${Currency(tip.tipAmount.getAmountDouble()!!)} on ${customPaymentMethod.name}"
                            }
                        }
                    }
                    else {
                        tipPaidAmount.text = "${Currency(tip.tipAmount.getAmountDouble()!!)} in ${tip.method.name}"
                    }
                }

                11->{
                    if(tip.customPaymentMethodID!= null){
                        val iterator = OrderPriceHelpers.getCustomPaymentMethodIterator(paymentSettings)
                        while (iterator.hasNext()) {
                            val customPaymentMethod = iterator.next()
                            if (tip.customPaymentMethodID == customPaymentMethod.customPaymentMethodID) {
                                tipPaidAmount.text = "${Currency(tip.tipAmount.getAmountDouble()!!)}" + " on " + customPaymentMethod.name
                            }
                        }
                    }

                    else
                        tipPaidAmount.text = "${Currency(tip.tipAmount.getAmountDouble()!!)}" + " in " + tip.method.name;
                }
                17->{

                    var creditAccountType = ""
                    // An external card shows its reported type and last four digits; otherwise the
                    // generic credit-card label stands in.
                    if( tip.externalCreditCardPayment != null){
                        creditAccountType = "${tip.externalCreditCardPayment.cardType} *${tip.externalCreditCardPayment.cardLast4}"
                    }
                    else
                        creditAccountType = getString(R.string.credit_card)

                    tipPaidAmount.text = "${Currency(tip.tipAmount.getAmountDouble()!!)}" + " on " + creditAccountType;

                }
                2->{ //payment_method_gift_certificate_card
                    // Same order of checks as the payment rows: custom method first, then gift
                    // card, then gift certificate, with the number on a second line after "#" when
                    // present.
                    if(tip.customPaymentMethodID!= null){
                        val iterator = OrderPriceHelpers.getCustomPaymentMethodIterator(paymentSettings)
                        while (iterator.hasNext()) {
                            val customPaymentMethod = iterator.next()
                            if (tip.customPaymentMethodID == customPaymentMethod.customPaymentMethodID) {
                                tipPaidAmount.text = "${Currency(tip.tipAmount.getAmountDouble()!!)}" + " on " + customPaymentMethod.name
                            }
                        }
                    }
                    else if(tip.giftCertificate.isGiftCard){
                        if(tip.giftCertificate.number !=null) {
                            tipPaidAmount.text = "${Currency(tip.tipAmount.getAmountDouble()!!)}" + " on " +getString(R.string.gift_card) +"\n#"+ tip.giftCertificate.number
                        }
                        else
                            tipPaidAmount.text = "${Currency(tip.tipAmount.getAmountDouble()!!)}" + " on " +getString(R.string.gift_card)
                    }
                    else{
                        if(tip.giftCertificate.number !=null) {
                            tipPaidAmount.text = "${Currency(tip.tipAmount.getAmountDouble()!!)}" + " on " + tip.method.name +"\n#"+ tip.giftCertificate.number
                        }
                        else
                            tipPaidAmount.text = "${Currency(tip.tipAmount.getAmountDouble()!!)}" + " on " + tip.method.name
                    }
                }

                7->{
                    // Credit-account tips are labelled only on POS 1. On any other version the
                    // line keeps the empty text set above but is still added.
                    if(OrderPriceHelpers.getPosVersionId() == 1L){//1=POS1 and 2 =POS2
                        tipPaidAmount.text = "${Currency(tip.tipAmount.getAmountDouble()!!)}" + " on " + tip.creditAccount.type.name
                    }


                }

                3->{//payment_method_check
                    // Custom payment method name first. Otherwise the check number follows a colon
                    // when one is recorded.
                    if(tip.customPaymentMethodID!= null) {
                        val iterator = OrderPriceHelpers.getCustomPaymentMethodIterator(paymentSettings)
                        while (iterator.hasNext()) {
                            val customPaymentMethod = iterator.next()
                            if (tip.customPaymentMethodID == customPaymentMethod.customPaymentMethodID) {
                                tipPaidAmount.text = "${Currency(tip.tipAmount.getAmountDouble()!!)}" + " on " + customPaymentMethod.name
                            }
                        }
                    }

                    else if(tip.check.checkNumber != null) {
                        tipPaidAmount.text = "${Currency(tip.tipAmount.getAmountDouble()!!)}" + " via " + tip.method.name + ": " +tip.check.checkNumber
                    }
                    else {
                        tipPaidAmount.text = "${Currency(tip.tipAmount.getAmountDouble()!!)}" + " via " + tip.method.name
                    }
                }

            }

            // The row is added after every branch, including branches that left the text empty.
            tip_paid_list.addView(view)

        }


    }


    /**
     * Reads the row's tag, which addView sets to the row's item. The membership test must come
     * first: MembershipBlockItem is also an ItemBlock, so swapping the tests would send membership
     * rows to the edit-item screen. A membership tap posts an Event to
     * closedOrderViewModel.membership, whose observer rebuilds the layout and then opens
     * membership details. Other items open the edit-item screen with the item itself, and a null
     * or unrelated tag does nothing.
     */
    private fun onAddViewTagClick(view: View) {
        if (view.tag != null) {
            if(view.tag is Order.MembershipBlockItem){
                closedOrderViewModel.membership.value = Event(view.tag as Order.MembershipBlockItem)
            } else if (view.tag is Order.ItemBlock) {
                NavHostFragment.findNavController(this).navigate(ClosedOrderFragmentDirections.actionClosedOrderFragmentToEditOrderItemFragment(view.tag as Order.ItemBlock))
            }
        }
    }

    // Consumes the click without doing anything
    private fun onAddViewEmptyClick(view: View) {
    }

    /**
     * Opens the gift certificate PDF, built from the item's gift card number, in whatever app
     * handles ACTION_VIEW for that URL. When resolveActivity finds no such app the tap does
     * nothing, so startActivity never throws ActivityNotFoundException from here.
     */
    private fun onGiftCardClick(items: Order.ItemBlock, fragment: ClosedOrderFragment, view: View) {
        val pdfUrl: String = BookerApi.getGiftCerificatePdfUrl(items.billableItem.giftCardNumber)
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(pdfUrl))
        if (i.resolveActivity(fragment.requireActivity().packageManager) != null) {
            fragment.startActivity(i)
        }
    }

    /**
     * Adds one line per applied special under an item and makes the specials list visible. The
     * coupon code is preferred over the display name, the discount appears only when above zero,
     * and a quantity above 1 is appended as a whole number. Example: coupon "SPRING", discount 5
     * and quantity 3.0 give "SPRING special (<Global_Minus> <5 as currency>) x 3".
     */
    private fun createSpecialsView(
        specials: Order.SpecialsBlock,
        item_specials_list: LinearLayout,
        item: Order.ItemBlock?
    ) {

        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.cart_specials_row, item_specials_list, false)
        val cartSpecialsView = view.findViewById<TextView>(R.id.cartSpecials)
        // amountDouble!! throws when a special carries no discount amount.
        val amountPaid = Currency(specials.discountAmount.amountDouble!!)

        var specialName: String
        specialName = if (specials.special.couponCode != null) specials.special.couponCode else specials.displayName

        var specialsPrice = ""
        if (amountPaid.getAmountDouble().toDouble() > 0) {
            specialsPrice =
                " (" + getString(R.string.Global_Minus) + " " + amountPaid.toString() + ")"
        }

        var quantityStr = ""
        // item!! means callers must always pass an item. addView passes either the row's own item
        // or, for memberships, the chosen fee item.
        if (item!!.quantity != null && item.quantity.toDouble() > 1) {
            quantityStr = " x " + item.quantity.toDouble().toInt()
        }

        cartSpecialsView.text = "$specialName special$specialsPrice$quantityStr"
        item_specials_list.setVisibility(View.VISIBLE)
        item_specials_list.addView(view)

    }

    /**
     * One line per tip inside the grouped POS 2 tip block, showing the employee name and the final
     * price. The refund label becomes visible for a partial or full refund and otherwise keeps the
     * layout's own visibility.
     */
    private fun createTipRowViewView(tip: Order.ItemBlock, item_tip_list: LinearLayout) {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_tip_row, item_tip_list, false)
        val itemNameView = view.findViewById<TextView>(R.id.employee_name)
        val refundStatusView = view.findViewById<TextView>(R.id.refund_status)

        val amountView = view.findViewById<TextView>(R.id.tip_amount)
        itemNameView.text = tip.employeeName
        amountView.text = Currency(tip.dynamicPrice.finalPrice.amount.toDouble()).toString()

        if(tip.partiallyRefunded){
            refundStatusView.visibility = View.VISIBLE
        }
        else if(tip.refundedCompletely){
            refundStatusView.visibility = View.VISIBLE
        }

        item_tip_list.addView(view)
    }

    private fun disableV2tipsButton(){
        // The tips button exists only on POS 2 locations with tips enabled in payment settings and
        // is hidden everywhere else. Both !! reads throw when the navigator has no data block or
        // no payment settings. Example: a POS 2 order whose items all carry refunds makes
        // doesAllowRefund false, so the button greys out even when canAddTip is true.
        if(OrderPriceHelpers.isV2Pos("getLocationFeatureSettings(...)") && FragmentNavigator.getDataBlock()!!.paymentSettings!!.isTipsEnabled) { //tip button visibility for V2
            binding.closedOrderV2Tips.visibility = View.VISIBLE
            // The button stays visible but is greyed when a tip can't be added, refunds aren't
            // allowed, or the status id is 6. isV2TipsButtonDisabled records that state.
            if (!((OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).canAddTip()) || !doesAllowRefund() || ((OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).status.id == 6L)) {
                isV2TipsButtonDisabled = true
                val img = ContextCompat.getDrawable(requireContext(), R.drawable.ic_tips_grey)
                binding.closedOrderV2Tips.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null)
                binding.closedOrderV2Tips.setTextColor(ContextCompat.getColor(requireContext(), R.color.disabled_grey_text_color))
            }
        }
        else
            binding.closedOrderV2Tips.visibility = View.GONE
    }

    private fun disableVoidOrRefundButton() {
        // POS 2: void is disabled without the user's void permission, when the order's allowed
        // actions forbid it, or when isPaidWithInterac is true. Refund is disabled without refund
        // permission, for a voided order (status 6), or when doesAllowRefund is false. These
        // branches only grey buttons and never restore the enabled look.
        if(OrderPriceHelpers.getPosVersionId() == 2L){ // POS 2
            if (!User.getCurrentUser()!!.isAllowOrderVoid || !(OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).allowedActionsInfo.isAllowVoid() || (OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).isPaidWithInterac()) {
                isVoidButtonDisabled = true
                val img = ContextCompat.getDrawable(requireContext(), R.drawable.ic_void_grey)
                binding.closedOrderVoid.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null)
                binding.closedOrderVoid.setTextColor(ContextCompat.getColor(requireContext(), R.color.disabled_grey_text_color))
            }
            // doesAllowRefund is false when every item carries a refund, and also when the item
            // list is null or empty, so an empty POS 2 order gets a disabled refund button.
            if (!User.getCurrentUser()!!.isAllowOrderRefund  || ((OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).status.id == 6L) || !doesAllowRefund()) {
                isRefundButtonDisabled = true
                val img = ContextCompat.getDrawable(requireContext(), R.drawable.ic_refund_grey)
                binding.closedOrderRefund.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null)
                binding.closedOrderRefund.setTextColor(ContextCompat.getColor(requireContext(), R.color.disabled_grey_text_color))
            }
        }
        // POS 1: a credit-account payment also blocks void. Refund is enabled only when the user
        // may refund, the order is not voided, no refund was ever recorded (lastRefundDate is
        // null) and the refund types include the full-refund entry.
        if(OrderPriceHelpers.getPosVersionId() == 1L){ // POS 1
            if(!(OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).allowedActionsInfo.isAllowVoid() ||
                !User.getCurrentUser()!!.isAllowOrderVoid
                        || doesOrderContainCreditAccount()){
                isVoidButtonDisabled = true
                val img = ContextCompat.getDrawable(requireContext(), R.drawable.ic_void_grey)
                binding.closedOrderVoid.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null)
                binding.closedOrderVoid.setTextColor(ContextCompat.getColor(requireContext(), R.color.disabled_grey_text_color))
            }

            // Unlike POS 2, this branch writes both outcomes, including the blue enabled look, so
            // a later pass can re-enable refund. doesAllowFullRefund needs refundItemsList, which
            // onRefundTypesResult stores before it lets the layout run.
            if(User.getCurrentUser()!!.isAllowOrderRefund && ((OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).status.id != 6L)
                && ((OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).lastRefundDate == null)
                && doesAllowFullRefund()){
                isRefundButtonDisabled = false
                val img = ContextCompat.getDrawable(requireContext(), R.drawable.ic_refund)
                binding.closedOrderRefund.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null)
                binding.closedOrderRefund.setTextColor(ContextCompat.getColor(requireContext(), R.color.booker_blue))
            }
            else{
                isRefundButtonDisabled = true
                val img = ContextCompat.getDrawable(requireContext(), R.drawable.ic_refund_grey)
                binding.closedOrderRefund.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null)
                binding.closedOrderRefund.setTextColor(ContextCompat.getColor(requireContext(), R.color.disabled_grey_text_color))
            }
        }
    }


    // ---- from ClosedOrderFragment.3.kt


    private val binding: ClosedOrderFragmentBinding
        get() = _binding!!

    /**
     * Picks one of three badges with the precedence voided, then refunded, then plain closed. On
     * POS 2, "refunded" means no item is left without a refund, which also holds for an order with
     * no items. On other versions it means whole-order refund is no longer allowed and at least
     * one refund exists. Example: a POS 1 order with one refund that still allows whole-order
     * refund shows as closed.
     */
    private fun setClosedOrderStatus() {
        var isOrderRefunded = false

        if (OrderPriceHelpers.getPosVersionId() == 2L) {
            if (!doesAllowRefund()) {
                isOrderRefunded = true
            }
        } else if (!OrderPriceHelpers.requireClosedOrder(closedOrderViewModel).allowedActionsInfo.isAllowWholeOrderRefund() &&
            OrderPriceHelpers.requireClosedOrder(closedOrderViewModel).refunds?.isNotEmpty() == true) {
            isOrderRefunded = true
        }

        // Status 6 is a voided order
        if (OrderPriceHelpers.requireClosedOrder(closedOrderViewModel).status.id == 6L) {
            binding.closedOrderStatus.setBackgroundColor(ContextCompat.getColor(
                requireContext(),
                R.color.warning_yellow_bg
            ))
            binding.closedOrderStatus.setTextColor(ContextCompat.getColor(
                requireContext(),
                R.color.warning_yellow_text
            ))
            binding.closedOrderStatus.text = getString(R.string.closed_voided_orders)
        } else if (isOrderRefunded) {
            binding.closedOrderStatus.setBackgroundColor(ContextCompat.getColor(
                requireContext(),
                R.color.error_red_bg
            ))
            binding.closedOrderStatus.setTextColor(ContextCompat.getColor(
                requireContext(),
                R.color.error_red_text
            ))
            binding.closedOrderStatus.text = getString(R.string.closed_refunded_orders)
        } else {
            binding.closedOrderStatus.setBackgroundColor(ContextCompat.getColor(
                requireContext(),
                R.color.success_green_bg
            ))
            binding.closedOrderStatus.setTextColor(ContextCompat.getColor(
                requireContext(),
                R.color.success_green_text
            ))
            binding.closedOrderStatus.text = getString(R.string.closed_status)
        }
    }

    private fun setOrderItems() {
        // Clears the container before adding rows because the layout is rebuilt on every observer
        // call; without removeAllViews the rows would repeat. Null entries in the filtered list
        // are skipped.
        data = filterOrderItems(OrderPriceHelpers.requireClosedOrder(closedOrderViewModel).items)
        binding.closedOrderItemsContainer.removeAllViews()
        data?.forEach { item ->
            item?.let { addView(it, binding.closedOrderItemsContainer) }
        }
    }

    /**
     * Turns raw order items into display rows. Ordinary items pass through in order. A membership
     * fee (type 11) and initiation fee (type 10) sharing a billableItem.parentObjectID become one
     * MembershipBlockItem, and on POS 2 every tip (type 8) goes into a single TipItemBlock at the
     * end. Example: [service, fee parent 42, initiation parent 42, tip] on POS 2 give [service,
     * membership 42, tip block]. On POS 1 tips stay ordinary rows.
     */
    private fun filterOrderItems(orderItems: ArrayList<Order.ItemBlock>): ArrayList<Order.ItemBlock> {
        val filteredItems = ArrayList<Order.ItemBlock>()
        val memberOrderObjects: HashMap<Long, ArrayList<Order.ItemBlock>> = hashMapOf()
        var tipItems: ArrayList<Order.ItemBlock> = arrayListOf()

        for (item in orderItems) {

            // Type 11 is a membership fee, 10 a membership initiation fee and 8 a tip
            if ((item.type.id != 11 && item.type.id != 10) &&
                !(item.type.id == 8 && OrderPriceHelpers.isV2Pos("getLocationFeatureSettings(...)"))) {
                filteredItems.add(item)
                continue
            } else if (item.type.id == 8) {
                tipItems.add(item)
                continue
            }

            if (memberOrderObjects.containsKey(item.billableItem.parentObjectID)) {
                memberOrderObjects[item.billableItem.parentObjectID]!!.add(item)
            } else {
                val listOfOrderItem: ArrayList<Order.ItemBlock> = arrayListOf()
                listOfOrderItem.add(item)
                memberOrderObjects[item.billableItem.parentObjectID] = listOfOrderItem
            }
        }

        // HashMap key order is not insertion order, so several memberships may come out in any
        // order. Every membership block still follows all ordinary items.
        for (key in memberOrderObjects.keys) {
            val membershipFeeBlockItem = Order.MembershipBlockItem()
            val list = memberOrderObjects[key]!!

            for (orderItem in list) {
                // Anything in a group that is not type 11 is type 10 and becomes the initiation
                // fee. If two items of one type share a parent, the later one overwrites the
                // earlier.
                if (orderItem.type.id == 11) {
                    membershipFeeBlockItem.membershipFee = orderItem
                } else {
                    membershipFeeBlockItem.initiationFee = orderItem
                }
            }
            filteredItems.add(membershipFeeBlockItem)
        }

        // Giving the block type id 8 makes addView's grey-row test treat it as a non-selectable
        // tip row, so it gets no ClosedOrderClickListener. addView then draws it through its
        // TipItemBlock branch.
        if (tipItems.isNotEmpty()) {
            val tipItem = Order.TipItemBlock()
            tipItem.type = Order.TypeBlock().apply {
                name = "Tip"
                id = 8
            }
            tipItem.tipItems = tipItems
            filteredItems.add(tipItem)
        }

        return filteredItems
    }

    /**
     * True as soon as any raw order item is fully or partially refunded. A null item list counts
     * as no refund.
     */
    private fun isItemRefunded(): Boolean {
        if (OrderPriceHelpers.requireClosedOrder(closedOrderViewModel).items != null) {
            for (item in OrderPriceHelpers.requireClosedOrder(closedOrderViewModel).items) {
                if (item.refundedCompletely || item.partiallyRefunded) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * This is false for null or empty items and when any item is type 7. Only then are
     * appointment details fetched before the layout.
     */
    private fun isItemNotAppointmentCancellation(): Boolean {
        if (OrderPriceHelpers.requireClosedOrder(closedOrderViewModel).items != null) {
            for (item in OrderPriceHelpers.requireClosedOrder(closedOrderViewModel).items) {
                if (item.type.id == 7) {
                    return false
                }
            }
            return OrderPriceHelpers.requireClosedOrder(closedOrderViewModel).items.isNotEmpty()
        }
        return false
    }

    /**
     * Used only by the POS 1 void rule: one credit-account payment anywhere among the order's
     * payment items blocks void.
     */
    private fun doesOrderContainCreditAccount(): Boolean {
        for (item in OrderPriceHelpers.getPaymentItemIterator(OrderPriceHelpers.requireClosedOrder(closedOrderViewModel))) {
            // Payment method 7 is a credit account
            when (item.method.id) {
                7 -> { return true }
            }
        }
        return false
    }

    /**
     * True while at least one item carries no refund at all. all() is true on an empty list, so an
     * order with no items counts as fully refunded, and a null list returns false as well.
     * Example: [refunded, untouched] gives true; [partial, full] gives false.
     */
    private fun doesAllowRefund(): Boolean {
        val items = OrderPriceHelpers.requireClosedOrder(closedOrderViewModel).items ?: return false

        return !items.all {
            it.refundedCompletely || it.partiallyRefunded
        }
    }

    /**
     * Looks for a refund type with refundItemID 15 in the list that onRefundTypesResult stores.
     * Before that list is set, or when it is null, the result is false. Every element is cast to
     * RefundItem, so the list must hold nothing else.
     */
    private fun doesAllowFullRefund(): Boolean {
        return (closedOrderViewModel.refundItemsList.value as List<*>?)?.find { (it as RefundItem).refundItemID == 15L } != null
    }


    /**
     * Labels an item row with the payment that covered it, matched through the item's
     * paymentItemID. Each matching payment overwrites the label, so the last match decides. With
     * no match, or with no payment items, the view keeps the layout's visibility. A matching card
     * payment that is not a deposit hides the label.
     */
    private fun displayPaidWithSeriesOrMemberships(item: Order.ItemBlock?, paidWithSeries: TextView?) {
        if (OrderPriceHelpers.requireClosedOrder(closedOrderViewModel).payment.paymentItems != null &&
            OrderPriceHelpers.requireClosedOrder(closedOrderViewModel).payment.paymentItems.size > 0) {
            for (paymentItem in OrderPriceHelpers.getPaymentItemIterator(OrderPriceHelpers.requireClosedOrder(closedOrderViewModel))) {
                // paymentItem.id!! and item!! throw on a payment without an id or a null item.
                if (paymentItem.id!!.toLong() != item!!.paymentItemID) {
                    continue
                }
                // Payment method 10 is a membership benefit, 5 a series and 1 a card
                when {
                    paymentItem.method.id == 10 -> {
                        paidWithSeries!!.visibility = View.VISIBLE
                        paidWithSeries.text = getString(
                            R.string.paid_with_series,
                            paymentItem.customerMembershipBenefit.levelName
                        )
                    }
                    paymentItem.method.id == 5 -> {
                        paidWithSeries!!.visibility = View.VISIBLE
                        paidWithSeries.text = getString(R.string.paid_with_series, paymentItem.seriesName)
                    }
                    paymentItem.method.id == 1 && paymentItem.isDeposit -> {
                        paidWithSeries!!.visibility = View.VISIBLE
                        val depositText = if (paymentItem.creditCard.number != null) {
                            val number = paymentItem.creditCard.number
                            // Last four characters of the card number, so the number must be at
                            // least four characters long.
                            val lastDigits = number.substring(number.length - 4)
                            "${Currency(OrderPriceHelpers.getPaymentItemAmount(paymentItem))} on ${paymentItem.creditCard.typeName} *$lastDigits"
                        } else {
                            "${Currency(OrderPriceHelpers.getPaymentItemAmount(paymentItem))} on ${paymentItem.creditCard.typeName}"
                        }
                        paidWithSeries.text = getString(R.string.deposit_on_order, depositText)
                    }
                    else -> paidWithSeries!!.visibility = View.GONE
                }
            }
        }
    }

    internal fun getAppointmentDetails() {
        // Decides whether the layout can be drawn now. An order with items and no cancellation fee
        // (type 7) is drawn at once. Otherwise the appointment is fetched and the
        // appointmentDetails observer draws, which includes orders with no items.
        if (isItemNotAppointmentCancellation()) {
            initClosedOrderLayout()
        } else {
            closedOrderViewModel.getAppointmentDetails()
        }
    }

    private fun onClosedOrderLoaded(closedOrder: Order) {
        // Runs each time the order value changes. POS 1 first asks for refund types, and
        // onRefundTypesResult continues with getAppointmentDetails once they load; every other
        // version goes straight to getAppointmentDetails.
        if (FeatureSettings.getLocationFeatureSettings().posVersion.id == 1L) {
            closedOrderViewModel.getRefundItems()
        } else {
            getAppointmentDetails()
        }
    }

    private fun onRefundTypesResult(result: NetworkResult<GetOrderRefundTypesResult>?) {
        // Handles the POS 1 refund-type load. LOADING shows the shared progress dialog under this
        // fragment's tag. LOADED hides it, stores items and methods, and continues towards the
        // layout. FAILED hides the dialog and shows the server message or a generic one, and the
        // layout is not drawn. A null result or any other state does nothing.
        when (result?.state) {
            NetworkState.LOADING -> {
                // activity?.supportFragmentManager!! throws when the fragment is not attached to
                // an activity.
                ProgressDialogFragment.showDialog(activity?.supportFragmentManager!!, "ClosedOrderFragment")
            }
            NetworkState.LOADED -> {
                ProgressDialogFragment.hide("ClosedOrderFragment")
                // data!! throws when a LOADED result carries no body.
                val refundTypes = result.data!!
                // Stored before getAppointmentDetails runs, so doesAllowFullRefund sees the new
                // list when the layout works out the POS 1 refund state.
                closedOrderViewModel.refundItemsList.value = refundTypes.refundItems
                closedOrderViewModel.refundMethods.value = refundTypes.refundMethods
                getAppointmentDetails()
            }
            NetworkState.FAILED -> {
                ProgressDialogFragment.hide("ClosedOrderFragment")
                Utils.showErrorToastMessage(
                    requireActivity(),
                    result.message ?: getString(R.string.something_went_wrong)
                )
            }
            else -> {}
        }
    }

    private fun onAppointmentDetailsLoaded(appointment: AppointmentDetails) {
        // Reached through onAppointmentDetailsChanged. addView reads the details from
        // closedOrderViewModel.appointmentDetails, so they must already be stored there.
        initClosedOrderLayout()
    }

    private fun onReceiptButtonClicked(view: View) {
        // Opens the receipt screen with no arguments.
        findNavController().navigate(ClosedOrderFragmentDirections.actionClosedOrderFragmentToReceiptFragment())
    }

    private fun onMembershipItemClicked(event: Event<Order.ItemBlock>?) {
        // The event content must be a MembershipBlockItem, or the cast throws. A null event, or
        // content already taken, returns without navigating. The membership screen receives only
        // the initiation fee, which is null for a membership row without one.
        val item = event?.getContentIfNotHandled() as Order.MembershipBlockItem? ?: return
        val builder = MembershipDetailsFragmentArgs.Builder(null, item.initiationFee, null)
        findNavController().navigate(R.id.membership_navigation, builder.build().toBundle(), null)
    }

    private fun onRefundStateChanged(result: NetworkResult<*>?) {
        // Shows progress while a refund request runs and reports failures with a red error toast;
        // LOADED only hides the dialog. result!! makes a null result throw.
        when (result!!.state) {
            NetworkState.LOADING -> {
                ProgressDialogFragment.showDialog(requireActivity().supportFragmentManager, "ClosedOrderFragment")
            }
            NetworkState.LOADED -> ProgressDialogFragment.hide("ClosedOrderFragment")
            NetworkState.FAILED -> {
                ProgressDialogFragment.hide("ClosedOrderFragment")
                Utils.showToastMessage(
                    requireActivity(),
                    result.message,
                    R.drawable.ic_error,
                    ContextCompat.getColor(requireContext(), R.color.error_red_text),
                    ContextCompat.getDrawable(requireContext(), R.drawable.red_toast_selector)
                )
            }
            else -> {}
        }
    }

    private fun isMembershipFrozen(membershipFee: Order.ItemBlock): Boolean {
        // Finds the membership behind the fee by parentObjectID, collects the level IDs of the
        // customer's available membership benefits, and reports frozen when that membership's
        // level is not among them. Example: benefit levels [3, 7] with membership level 5 give
        // true; level 7 gives false. No matching membership gives false.
        // requireMemberships(...).data!! throws when no memberships are loaded.
        membershipIDs.clear()
        for (membership in OrderPriceHelpers.requireMemberships(posViewModel).data!!) {
            if (membership.getiD() != membershipFee.billableItem.parentObjectID) {
                continue
            }
            // The collected IDs do not depend on which membership matched, so the list is simply
            // refilled for each match.
            OrderPriceHelpers.requireClosedOrder(closedOrderViewModel).customer.availableMembershipBenefits.forEach {
                membershipIDs.add(it.membershipBenefit.membershipLevelID)
            }
            if (!membershipIDs.contains(membership.membershipLevel.getiD())) {
                return true
            }
        }
        return false
    }

    private fun isMembershipMonthlyFee(membershipFee: Order.ItemBlock): Boolean {
        // True when some available benefit at this membership's level has a lastChargeDate
        // different from its startDate. It is combined with isMembershipFrozen to grey membership
        // rows and to choose the scheduled-fee text in addView.
        for (membership in OrderPriceHelpers.requireMemberships(posViewModel).data!!) {
            if (membership.getiD() == membershipFee.billableItem.parentObjectID) {
                OrderPriceHelpers.requireClosedOrder(closedOrderViewModel).customer.availableMembershipBenefits.forEach { membershipBenefit ->
                    if (membershipBenefit.membershipBenefit.membershipLevelID == membership.membershipLevel.getiD() &&
                        membershipBenefit.startDate != membershipBenefit.lastChargeDate) {
                        return true
                    }
                }
            }
        }
        return false
    }

    // ---- from ClosedOrderFragment.4.kt




    private fun setUpV2TipsButton() {
        // Messages are tested in order: fully refunded first, then voided, otherwise no tippable
        // items. So a voided order whose items all carry refunds shows the refund message.
        binding.closedOrderV2Tips.setOnClickListener {
            if (isV2TipsButtonDisabled) {
                val errorMessage = when {
                    !doesAllowRefund() -> getString(R.string.refunded_order_tips_error)
                    // status 6 marks a voided order
                    OrderPriceHelpers.requireClosedOrder(closedOrderViewModel).status.id == 6L -> getString(R.string.voided_order_tips_error)
                    else -> getString(R.string.no_tippale_items_error)
                }
                Utils.showErrorToastMessage(requireActivity(), errorMessage)
            } else{
                // An order that already has a positive tip opens tip management. Otherwise,
                // including hasTip with a zero amount, it opens the add-tip flow.
                if(OrderPriceHelpers.requireClosedOrder(closedOrderViewModel).hasTip  && OrderPriceHelpers.requireClosedOrder(closedOrderViewModel).payment.tipAmount.amount.toDouble() > 0) {
                    NavHostFragment.findNavController(this).navigate(ClosedOrderFragmentDirections.actionClosedOrderFragmentToV2ManageTipsFragment())
                } else {
                    NavHostFragment.findNavController(this).navigate(ClosedOrderFragmentDirections.actionClosedOrderFragmentToClosedOrderTipsNavigation())
                }
            }
        }
    }

    private fun setVoidOrderButton() {
        // The flag is read on each tap, so the listener follows the latest
        // disableVoidOrRefundButton result. A disabled tap explains why: lacking void permission
        // gets its own message, and every other reason the general one.
        binding.closedOrderVoid.setOnClickListener {
            if (isVoidButtonDisabled) {
                val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.red_toast_selector)
                val color = ContextCompat.getColor(requireContext(), R.color.error_red_text)
                Utils.showToastMessage(
                    requireActivity(),
                    if (User.getCurrentUser()!!.isAllowOrderVoid) getString(R.string.void_toast_general)
                    else getString(R.string.void_toast_no_permissions),
                    R.drawable.ic_error,
                    color,
                    drawable
                )
            }
            else {
                showConfirmVoidOrderItemDialog()
            }
        }
    }

    private fun setRefundOrderButton() {
        // A disabled tap shows the permission message or the general one. An enabled tap opens the
        // refund screen for the POS version: POS 2 gets RefundOrderFragment, any other version the
        // V1 screen.
        binding.closedOrderRefund.setOnClickListener {
            if(isRefundButtonDisabled) {
                val draw = ContextCompat.getDrawable(requireContext(), R.drawable.red_toast_selector)
                val color =
                    ContextCompat.getColor(requireContext(), R.color.error_red_text)
                Utils.showToastMessage(requireActivity(),
                    if(User.getCurrentUser()!!.isAllowOrderRefund) getString(R.string.refund_toast_general)
                    else getString(R.string.refund_toast_no_permissions),
                    R.drawable.ic_error,
                    color,
                    draw)
            }
            else {
                if(OrderPriceHelpers.getPosVersionId() == 2L) {
                    NavHostFragment.findNavController(this).navigate(ClosedOrderFragmentDirections.actionClosedOrderFragmentToRefundOrderFragment())
                } else {
                    NavHostFragment.findNavController(this).navigate(ClosedOrderFragmentDirections
                        .actionClosedOrderFragmentToRefundOrderFragmentV1())
                }
            }
        }
    }

    // ---- from ClosedOrderFragment.5.kt

    private fun updateCartTotal() {
        // Fills the price summary: discounts, service charge, subtotal, total, refunds, balance,
        // taxes, tip, change and payments. The subtotal and discounts are summed here from item
        // prices, while the total, taxes, refunds and balance come from the order itself. Example:
        // one item with original price 20, quantity 2, discount 5 and no override gives discounts
        // 10 and subtotal 40.
        var alreadyPaid = 0.0
        var cartOrderDiscounts = 0.0

        var cartTotal = 0.0

        // Walks the order's own items, not the rows built by filterOrderItems.
        for (cartItem in (OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).items) {
            if (cartItem is Order.MembershipBlockItem) {
                val initiationFeeOrderItem = cartItem.initiationFee.billableItem
                cartOrderDiscounts += initiationFeeOrderItem.dynamicPrice.discount.amountDouble
                val membershipFeeOrderItem = cartItem.membershipFee.billableItem
                cartOrderDiscounts += membershipFeeOrderItem.dynamicPrice.discount.amountDouble
                // For a membership block, both fees add their discount, and each adds its final
                // price when overridden or its original price otherwise. Quantity is not applied
                // here.
                val membershipFinalPrice = if (membershipFeeOrderItem.dynamicPrice.isFinalPriceOverriden) {
                    membershipFeeOrderItem.dynamicPrice.finalPrice.amountDouble
                } else {
                    membershipFeeOrderItem.dynamicPrice.originalPrice.amountDouble
                }

                val initiationFeeFinalPrice = if (initiationFeeOrderItem.dynamicPrice.isFinalPriceOverriden) {
                    initiationFeeOrderItem.dynamicPrice.finalPrice.amountDouble
                } else {
                    initiationFeeOrderItem.dynamicPrice.originalPrice.amountDouble
                }
                cartTotal += membershipFinalPrice + initiationFeeFinalPrice
            } else {
                val orderItemDiscount = cartItem.dynamicPrice.discount.amountDouble
                // The discount counts per unit: discount 2 with quantity 3 adds 6.
                cartOrderDiscounts += orderItemDiscount * cartItem.quantity.toDouble()

                // Items of MENU_CATEGORY_ITEM_TYPE_ID add their discount but nothing to the
                // subtotal.
                if (cartItem.type.id != MENU_CATEGORY_ITEM_TYPE_ID) {
                    if (cartItem.dynamicPrice.isFinalPriceOverriden) {
                        // On POS 1 an overridden price takes the item's discount back out again.
                        // Example: discount 5 and quantity 2 add 10 and then remove 10, leaving
                        // the discounts line unaffected by that item.
                        if (OrderPriceHelpers.isV1Pos("getLocationFeatureSettings(...)")) {
                            cartOrderDiscounts -= cartItem.dynamicPrice.discount.amountDouble * cartItem.quantity.toDouble()
                        }
                        val itemFinalPrice = cartItem.dynamicPrice.finalPrice.amountDouble
                        cartTotal += itemFinalPrice * cartItem.quantity.toDouble()
                    } else {
                        val itemOriginalPrice = cartItem.dynamicPrice.originalPrice.amountDouble
                        cartTotal += itemOriginalPrice * cartItem.quantity.toDouble()
                    }
                }
            }
        }

        // The discount line appears only when the sum is above zero.
        if (cartOrderDiscounts > 0) {
            binding.closedCartDiscountsLayout.visibility = View.VISIBLE
            binding.closedCartDiscountsValue.text = getString(R.string.discount_amount, Currency(cartOrderDiscounts).toString())
        } else {
            binding.closedCartDiscountsLayout.visibility = View.GONE
        }

        if ((OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).serviceCharge.amountDouble > 0) {
            binding.closedServiceChargeLayout.visibility = View.VISIBLE
            binding.closedServiceChargeValue.text = Currency((OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).serviceCharge.amountDouble).toString()
        } else {
            binding.closedServiceChargeLayout.visibility = View.GONE
        }

        OrderPriceHelpers.setCurrencyText(cartTotal, binding.closedCartSubtotalValue)

        val finalTotal = (OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).finalTotal.amountDouble

        binding.closedCartTotalValue.text = Currency(finalTotal).toString()

        // POS version 2 tracks refunds per item, older versions per order
        val hasRefund = if (FeatureSettings.getLocationFeatureSettings().posVersion.id == 2L) {
            isItemRefunded()
        } else {
            (OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).lastRefundDate != null && !(OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).refunds.isNullOrEmpty()
        }

        // The refund line appears when any item carries a refund on any version, or when hasRefund
        // holds, which on POS 1 needs both a lastRefundDate and a non-empty refunds list. The
        // refunds amount is written only when the order has one, and the label switches to the
        // after-refunds text.
        if (isItemRefunded() || hasRefund) {
            binding.closedCartBalanceDueLabel.text = getString(R.string.total_after_refunds)
            binding.closedCartRefundsIssuedLayout.visibility = View.VISIBLE
            if ((OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).refundsAmount != null) {
                binding.closedCartRefundsIssuedValue.text = Currency((OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).refundsAmount.amount).toString()
            }
        } else {
            binding.closedCartBalanceDueLabel.text = getString(R.string.balance_due_cart)
        }

        // When balanceAfterRefunds is null, the balance keeps whatever text it already had.
        if ((OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).balanceAfterRefunds != null) {
            binding.closedCartBalanceDueValue.text = Currency((OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).balanceAfterRefunds.amount.toDouble()).toString()
        }

        // Tax
        if ((OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).orderTaxItems != null && (OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).orderTaxItems.size > 0 || (OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).serviceChargeTax.amountDouble > 0) {
            // The taxes block appears when the order has tax items or a positive service-charge
            // tax. Three cases: tax items only list each tax, totalled with totalTaxesRounded;
            // service-charge tax only lists that single line, totalled with its own amount; both
            // list every tax and then the service line, still totalled with totalTaxesRounded.
            binding.closedCartTaxesLayout.visibility = View.VISIBLE

            if ((OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).serviceChargeTax.amountDouble == 0.0 && (OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).orderTaxItems != null && (OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).orderTaxItems.size > 0) {
                binding.closedCartTaxesValue.text = Currency((OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).totalTaxesRounded.amountDouble).toString()
                // Each branch clears the list first because updateCartTotal runs again on every
                // rebuild.
                binding.closedCartTaxesList.removeAllViews()

                for (orderTaxItem in (OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).orderTaxItems) {
                    addTaxesView(orderTaxItem, binding.closedCartTaxesList)
                }
            } else if ((OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).serviceChargeTax.amountDouble > 0 && ((OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).orderTaxItems == null || (OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).orderTaxItems.size <= 0)) {
                binding.closedCartTaxesValue.text = Currency((OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).serviceChargeTax.amountDouble).toString()
                binding.closedCartTaxesList.removeAllViews()
                addServiceTaxesView(binding.closedCartTaxesList)
            } else {
                binding.closedCartTaxesValue.text = Currency((OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).totalTaxesRounded.amountDouble).toString()
                binding.closedCartTaxesList.removeAllViews()

                for (orderTaxItem in (OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).orderTaxItems) {
                    addTaxesView(orderTaxItem, binding.closedCartTaxesList)
                }

                addServiceTaxesView(binding.closedCartTaxesList)
            }

            // Expands or collapses the tax breakdown
            binding.closedCartTotalTaxLayout.setOnClickListener {
                if (binding.closedCartTaxesList.visibility == View.GONE) {
                    binding.closedTaxIcon.setImageResource(R.drawable.ic_chevron_down_blue)
                    binding.closedCartTaxesList.visibility = View.VISIBLE
                } else {
                    binding.closedTaxIcon.setImageResource(R.drawable.ic_chevron_forward)
                    binding.closedCartTaxesList.visibility = View.GONE
                }
            }
        } else {
            binding.closedCartTaxesLayout.visibility = View.GONE
        }

        // Tip
        if (((OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).hasTip
                && (OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).payment.tipAmount.amount > 0)
        ) {

            // Shown only when hasTip is set and the tip amount is above zero. Every payment is
            // passed to addTipAmountView, which skips payments without a tipAmount.
            binding.closedCartTipLayout.visibility = View.VISIBLE

            binding.closedCartTipValue.text = Currency((OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).payment.tipAmount.amount).toString()
            binding.closedCartTipDetailsList.removeAllViews()

            for (itemPayment in OrderPriceHelpers.getPaymentItemIterator(OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order)) {
                addTipAmountView(itemPayment, binding.closedCartTipDetailsList)
            }

            // Expands or collapses the tip breakdown
            binding.closedCartTipAmountLayout.setOnClickListener {
                if (binding.closedCartTipDetailsList.visibility == View.GONE) {
                    binding.closedCartTipIcon.setImageResource(R.drawable.ic_chevron_down_blue)
                    binding.closedCartTipDetailsList.visibility = View.VISIBLE
                } else {
                    binding.closedCartTipIcon.setImageResource(R.drawable.ic_chevron_forward)
                    binding.closedCartTipDetailsList.visibility = View.GONE
                }
            }

        } else {
            binding.closedCartTipLayout.visibility = View.GONE
        }

        // Change
        if ((OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).changeAmount.amount != null && (OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).changeAmount.amount > 0) {
            // Change appears only for a positive amount; a null amount hides it.
            binding.closedCartChangeDueLayout.visibility = View.VISIBLE
            binding.closedCartChangeDueValue.text = Currency((OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).changeAmount.amount.toDouble()).toString()
        } else {
            binding.closedCartChangeDueLayout.visibility = View.GONE
        }

        // Payments
        if ((OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).payment.paymentItems != null && (OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).payment.paymentItems.size > 0) {
            // alreadyPaid sums the amounts of every payment except series (5) and membership (10)
            // ones. Example: card 30 and cash 10 plus a series payment give 40.
            binding.closedCartPaidLayout.visibility = View.VISIBLE
            for (itemPayment in OrderPriceHelpers.getPaymentItemIterator(OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order)) {
                if (itemPayment.method.id != PAYMENT_SERIES_TYPE_ID && itemPayment.method.id != PAYMENT_MEMBERSHIP_TYPE_ID) {
                    alreadyPaid += itemPayment.amount.amountDouble
                }
            }

            OrderPriceHelpers.setCurrencyText(alreadyPaid, binding.closedCartDepositPaidValue)

            // Series and membership payments each get one summary row, added before the individual
            // payment rows and only when at least one payment of that kind exists.
            var isSeriesPayment = false

            // Cleared before any row is added, because every rebuild runs this again.
            binding.closedCartDepositPaidDetailList.removeAllViews()
            for (paymentItem in OrderPriceHelpers.getPaymentItemIterator(OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order)) {
                if (paymentItem.method.id == PAYMENT_SERIES_TYPE_ID) {
                    isSeriesPayment = true
                    break
                }
            }

            var isMembershipPayment = false

            for (paymentItem in OrderPriceHelpers.getPaymentItemIterator(OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order)) {
                if (paymentItem.method.id == PAYMENT_MEMBERSHIP_TYPE_ID) {
                    isMembershipPayment = true
                    break
                }
            }

            if (isSeriesPayment) {
                addPaidAmountSeriesView(binding.closedCartDepositPaidDetailList)
            }

            if (isMembershipPayment) {
                addPaidAmountMembershipView(binding.closedCartDepositPaidDetailList)
            }

            for (paymentItem in OrderPriceHelpers.getPaymentItemIterator(OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order)) {
                if (paymentItem.method.id != PAYMENT_SERIES_TYPE_ID && paymentItem.method.id != PAYMENT_MEMBERSHIP_TYPE_ID) {
                    addPaidAmountView(paymentItem, binding.closedCartDepositPaidDetailList)
                }
            }

            // Expands or collapses the payment breakdown
            binding.closedCartDepositPaidLayout.setOnClickListener {
                if (binding.closedCartDepositPaidDetailList.visibility == View.VISIBLE) {
                    binding.closedDepositPaidIcon.setImageResource(R.drawable.ic_chevron_forward)
                    binding.closedCartDepositPaidDetailList.visibility = View.GONE
                } else {
                    binding.closedDepositPaidIcon.setImageResource(R.drawable.ic_chevron_down_blue)
                    binding.closedCartDepositPaidDetailList.visibility = View.VISIBLE
                }
            }
        } else {
            binding.closedCartPaidLayout.visibility = View.GONE
        }
    }

    fun addServiceTaxesView(viewGroup: ViewGroup) {
        // One line for the service-charge tax: its amount as currency and serviceChargeTaxRate
        // with "%" appended.
        val inflater = LayoutInflater.from(viewGroup.context)
        val view = inflater.inflate(R.layout.order_complete_taxes_list_item, viewGroup, false)

        val taxNameTextView = view.findViewById<TextView>(R.id.tax_name)
        val serviceChargeTaxRate = "${(OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).serviceChargeTaxRate}%"

        taxNameTextView.text = getString(R.string.service_tax_format, Currency((
                (OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).serviceChargeTax.amountDouble)).toString(), serviceChargeTaxRate
        )

        viewGroup.addView(view)
    }

    fun addTaxesView(orderTaxItem: OrderTaxItem, viewGroup: ViewGroup) {
        // On POS 2 the tax item's rate string is shown as it is. Other versions append "%" to
        // taxItemRate, e.g. 8.25 becomes "8.25%". The amount uses its own toString, not Currency.
        val inflater = LayoutInflater.from(viewGroup.context)
        val view = inflater.inflate(R.layout.order_complete_taxes_list_item, viewGroup, false)

        val taxNameTextView = view.findViewById<TextView>(R.id.tax_name)
        val orderTaxItemRate: String

        if(OrderPriceHelpers.getLocationPosVersionId() == 2L){
            orderTaxItemRate = orderTaxItem.rate
        } else {
            orderTaxItemRate = "${orderTaxItem.taxItemRate}%"
        }

        taxNameTextView.text = getString(R.string.closed_order_tax_format, orderTaxItem.amount.toString(), orderTaxItem.name, orderTaxItemRate)

        viewGroup.addView(view)
    }

    companion object {
        /**
         * Same text as the literal tag that onRefundTypesResult and onRefundStateChanged use for
         * the progress dialog.
         */
        const val TAG = "ClosedOrderFragment"

        // Handlers the dispatchers (ClosedOrderClickListener, ClosedOrderObserver,
        // ClosedOrderStaticClickListener, appointment ActionClickListener 11 and 12) call.

        @JvmStatic
        fun onMoreClick(fragment: ClosedOrderFragment, view: View) {
            // onMoreClick, onEditItemClick and onMembershipClick all go through onAddViewTagClick,
            // so the tapped row's tag alone decides what happens.
            fragment.onAddViewTagClick(view)
        }

        @JvmStatic
        fun onCloseClick(fragment: ClosedOrderFragment, view: View) {
            // Going through the dispatcher lets the callback registered in onAttach choose where
            // back leads.
            fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        @JvmStatic
        fun onEditItemClick(fragment: ClosedOrderFragment, view: View) {
            fragment.onAddViewTagClick(view)
        }

        /** The payment's signature; the row's tag holds the payment item. */
        @JvmStatic
        fun onSignatureClick(fragment: ClosedOrderFragment, view: View) {
            (view.tag as? PaymentItem)?.let { onSignatureClick(fragment, it, view) }
        }

        @JvmStatic
        fun onSignatureClick(fragment: ClosedOrderFragment, payment: PaymentItem, view: View) {
            // Same destination as the signature link in addPaidAmountView, opened with the given
            // payment item.
            fragment.findNavController().navigate(
                ClosedOrderFragmentDirections.actionClosedOrderFragmentToCreditCardSignatureReviewFragment(payment))
        }

        @JvmStatic
        fun onMembershipClick(fragment: ClosedOrderFragment, view: View) {
            fragment.onAddViewTagClick(view)
        }

        @JvmStatic
        fun onTipsClick(fragment: ClosedOrderFragment, view: View) {
            // performClick runs the button's own listener, so its disabled checks and error toasts
            // apply here too. binding throws if the view is already destroyed.
            fragment.binding.closedOrderV2Tips.performClick()
        }

        @JvmStatic
        fun onRefundClick(fragment: ClosedOrderFragment, view: View) {
            // As with onTipsClick, the refund button's disabled checks, toasts and version-based
            // navigation all apply.
            fragment.binding.closedOrderRefund.performClick()
        }

        @JvmStatic
        fun onReceiptClick(fragment: ClosedOrderFragment, view: View) {
            fragment.onReceiptButtonClicked(view)
        }

        /** Leaves the orders page. */
        @JvmStatic
        fun onDismissClick(view: View) {
            FragmentNavigator.popToOrdersPageImmediate()
        }

        @JvmStatic
        fun onItemBlockClick(block: Order.ItemBlock, fragment: ClosedOrderFragment, view: View) {
            // Passes the fragment along so onGiftCardClick can check and start the viewer from it.
            fragment.onGiftCardClick(block, fragment, view)
        }

        @JvmStatic
        fun onOrderResult(fragment: ClosedOrderFragment, result: NetworkResult<*>?) {
            fragment.onRefundStateChanged(result)
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun onOrderEvent(fragment: ClosedOrderFragment, event: Event<*>?) {
            // The generic cast is not checked at runtime. onMembershipItemClicked then casts the
            // content itself to MembershipBlockItem.
            fragment.onMembershipItemClicked(event as Event<Order.ItemBlock>?)
        }

        @JvmStatic
        fun onAppointmentDetailsChanged(fragment: ClosedOrderFragment, appointment: AppointmentDetails) {
            fragment.onAppointmentDetailsLoaded(appointment)
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun onRefundResult(fragment: ClosedOrderFragment, result: NetworkResult<*>?) {
            // Unchecked at runtime like onOrderEvent's cast; the result's data must really be a
            // GetOrderRefundTypesResult when it is read.
            fragment.onRefundTypesResult(result as NetworkResult<GetOrderRefundTypesResult>?)
        }

        @JvmStatic
        fun onOrderChanged(fragment: ClosedOrderFragment, order: Order) {
            fragment.onClosedOrderLoaded(order)
        }

        /**
         * updateCartTotal leaves items of this type out of the subtotal, and addView gives them
         * their own branch that always shows the original total.
         */
        private const val MENU_CATEGORY_ITEM_TYPE_ID = 15

        /**
         * Payments with these method ids are summarised in one row per kind and left out of
         * alreadyPaid.
         */
        private const val PAYMENT_SERIES_TYPE_ID = 5
        private const val PAYMENT_MEMBERSHIP_TYPE_ID = 10
    }

    // ---- from ClosedOrderFragment.6.kt

    fun addView(item: Order.ItemBlock, viewGroup: ViewGroup) {
        // Builds one row for a display item from filterOrderItems and adds it to viewGroup. A
        // fresh cart_group_row is inflated each time, so the optional parts are hidden first and
        // then filled by the item. The inflated LinearLayout, held in the variable named inflater,
        // is the row itself. Ordinary items, the grouped tip block and membership blocks each take
        // separate paths.
        val inflater = LayoutInflater.from(context)
            .inflate(R.layout.cart_group_row, viewGroup, false) as LinearLayout
        val productName = inflater.findViewById<TextView>(R.id.productNameCart)
        val productChildName = inflater.findViewById<TextView>(R.id.productChildNameCart)
        val cartItemSpecialsList = inflater.findViewById<LinearLayout>(R.id.cart_item_specials_list)
        val employeeTipLabel = inflater.findViewById<TextView>(R.id.employeeTipLabel)
        val employeeTipList = inflater.findViewById<LinearLayout>(R.id.employeeTipList)
        val employeeTipContainer = inflater.findViewById<LinearLayout>(R.id.employeeTipContainer)
        val cartItemRow = inflater.findViewById<LinearLayout>(R.id.cartItemRow)
        val membershipInitiationLayout = inflater.findViewById<LinearLayout>(R.id.membership_initiation_layout)
        val membershipDefaultLayout = inflater.findViewById<LinearLayout>(R.id.membership_default_layout)
        val membershipCartInitiationFee = inflater.findViewById<TextView>(R.id.membership_cart_initiation_fee)
        val oldInitiationFee = inflater.findViewById<TextView>(R.id.old_initiation_fee)
        val membershipCartDefaultFee = inflater.findViewById<TextView>(R.id.membership_cart_default_fee)
        val oldDefaultFee = inflater.findViewById<TextView>(R.id.old_default_fee)
        val membershipCommissionTo = inflater.findViewById<TextView>(R.id.membership_commission_to)
        val paymentApplied = inflater.findViewById<TextView>(R.id.payment_applied)
        val serviceProvider = inflater.findViewById<TextView>(R.id.service_provider_2)
        val productTotal = inflater.findViewById<TextView>(R.id.productTotalCart)
        val oldProductTotal = inflater.findViewById<TextView>(R.id.oldProductTotal)
        val productQuantityCart = inflater.findViewById<TextView>(R.id.productQuantityCart)
        val border = inflater.findViewById<View>(R.id.border)
        val closedRefundStatus = inflater.findViewById<TextView>(R.id.closed_refund_status)
        val mainLayout = inflater.findViewById<View>(R.id.cart_items_layout)
        val productQuantity = inflater.findViewById<TextView>(R.id.productQuantity)
        val quantityLayout = inflater.findViewById<LinearLayout>(R.id.quantityLayout)
        val quantityOverrideLayout = inflater.findViewById<LinearLayout>(R.id.quantityOverrideLayout)
        val productQuantityNumber = inflater.findViewById<TextView>(R.id.productQuantityNumber)
        val productQuantityOriginal = inflater.findViewById<TextView>(R.id.productQuantityOriginal)
        val productQuantityOverriden = inflater.findViewById<TextView>(R.id.productQuantityOverriden)
        val specialsAppliedList = ArrayList<Order.SpecialsBlock>()
        // Refreshed for every row, so names follow the navigator's current employee list.
        employeeList = FragmentNavigator.getDataBlock()!!.currentEmployees
        productChildName.visibility = View.GONE
        membershipCartDefaultFee.visibility = View.GONE
        membershipCartInitiationFee.visibility = View.GONE
        oldProductTotal.visibility = View.GONE
        oldDefaultFee.visibility = View.GONE
        oldInitiationFee.visibility = View.GONE
        membershipCommissionTo.visibility = View.GONE
        membershipInitiationLayout.visibility = View.GONE
        membershipDefaultLayout.visibility = View.GONE
        closedRefundStatus.visibility = View.GONE
        productQuantityCart.visibility = View.GONE
        // onAddViewTagClick reads this tag when the row is tapped.
        inflater.tag = item
        val specialsApplied: ArrayList<Order.SpecialsBlock>

        val isMembership = item is Order.MembershipBlockItem
        var initiationItem: Order.ItemBlock? = null
        // For a membership, specials from both fees are collected. initiationItem ends up as the
        // membership fee when one exists, else the initiation fee, and that item drives the grey,
        // refund-label and specials checks below.
        if (isMembership) {
            val membershipItem = item as Order.MembershipBlockItem
            specialsApplied = ArrayList()
            membershipItem.initiationFee?.let {
                specialsApplied.addAll(it.billableItem.specialsApplied)
                initiationItem = it

            }
            membershipItem.membershipFee?.let {
                specialsApplied.addAll(it.billableItem.specialsApplied)
                initiationItem = it
            }
        } else {
            // A null dynamicPrice or specials array gives an empty list.
            specialsApplied = item.dynamicPrice?.specialsBlockArray ?: ArrayList()
        }
        // Rows that can no longer be selected are shown grey and get no click listener
        val closedOrderStatus = (OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).status.id
        if (closedOrderStatus == 6L || (!isMembership && (item.refundedCompletely == true || item.partiallyRefunded == true))
            || (OrderPriceHelpers.getPosVersionId() == 1L && (OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).lastRefundDate != null) || (isMembership && (initiationItem!!.refundedCompletely || isMembershipFrozen(initiationItem!!) || isMembershipMonthlyFee(initiationItem!!)))
            || (!isMembership && (item.type.id == 3)) || (!isMembership && (item.type.id == 13)) ||
            (!isMembership && (item.type.id == 4)) || (!isMembership && (item.type.id == 9)) || (!isMembership && (item.type.id == 7)) ||
            (!isMembership && (item.type.id == 17)) || (!isMembership && (item.type.id == 12)) || (!isMembership && (item.type.id == 8))
        )
            // Grey rows cover voided orders, refunded ordinary items, every row of a POS 1 order
            // with a refund date, and memberships whose chosen fee is fully refunded, frozen or
            // already charged. Item types 3, 4, 7, 8, 9, 12, 13 and 17 are grey too. For
            // memberships, initiationItem!! and the membership lookups must succeed.
            mainLayout.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.background_gray
                )
            )
        else {
            mainLayout.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white
                )
            )
            inflater.setOnClickListener(ClosedOrderClickListener(this, 2))
        }

        // Both branches test the same condition. The refund label shows for a refunded ordinary
        // item or for a membership whose chosen fee is fully refunded.
        if (isMembership) {
            if (((!isMembership && (item.refundedCompletely == true || item.partiallyRefunded == true)) ||
                        (isMembership && (initiationItem?.refundedCompletely == true)))
            )
                closedRefundStatus.visibility = View.VISIBLE
        } else {
            if (((!isMembership && (item.refundedCompletely == true || item.partiallyRefunded == true)) ||
                        (isMembership && (initiationItem?.refundedCompletely == true)))
            )
                closedRefundStatus.visibility = View.VISIBLE
        }

        // The grouped tip block shows only the employee tip list. The normal item row is hidden,
        // each tip gets its own line, and the method returns before any price or special logic.
        // The container gets ClosedOrderStaticClickListener(0) as its listener.
        if (item is Order.TipItemBlock) {
            val tipItemList = item.tipItems
            employeeTipContainer.visibility = View.VISIBLE
            employeeTipContainer.setBackgroundColor(
                ContextCompat.getColor(requireContext(), R.color.background_gray)
            )
            cartItemRow.visibility = View.GONE
            for (tipList in tipItemList)
                createTipRowViewView(tipList, employeeTipList)
            employeeTipContainer.setOnClickListener(ClosedOrderStaticClickListener(0))
            viewGroup.addView(inflater)
            border.visibility = View.INVISIBLE
            return
        }

        // Ordinary items list their specials only when the price is not overridden. For
        // memberships, the specials of both fees appear under the chosen fee when that fee's price
        // is not overridden. An ordinary item with an overridden price falls through to the
        // initiationItem test, which is null for ordinary items, so nothing is drawn.
        for (i in specialsApplied) {
            if (!isMembership) {
                if (item.dynamicPrice != null) {
                    if (!item.dynamicPrice.isFinalPriceOverriden) {
                        createSpecialsView(i, cartItemSpecialsList, item)
                        continue
                    }
                }
            }
            if (initiationItem != null) {
                if (initiationItem!!.dynamicPrice != null) {
                    if (!initiationItem!!.dynamicPrice.isFinalPriceOverriden) {
                        createSpecialsView(i, cartItemSpecialsList, initiationItem!!)
                    }
                }
            }
        }

        if (!isMembership) {
            displayPaidWithSeriesOrMemberships(item, paymentApplied)
            // An overridden price also fills oldProductTotal with the original price times
            // quantity, e.g. 25 with quantity 2 gives 50; otherwise that view is hidden.
            if (OrderPriceHelpers.isFinalPriceOverridden(item)) {
                if (OrderPriceHelpers.setVisibilityAndGetPrice(oldProductTotal, View.VISIBLE, item) != null) {
                    val amount = item.billableItem.dynamicPrice.originalPrice.amountDouble
                    val currency = Currency(amount * item.quantity)
                    oldProductTotal.text = currency.toString()
                }
            } else
                oldProductTotal.visibility = View.GONE
            // The commission employee is preferred over the assigned employee.
            val employeeId =
                if (item.commissionToEmployeeID != null) item.commissionToEmployeeID else item.employeeID
            // Four cases for the employee line. With a known employee and tips on a non-POS 1
            // order, it shows that employee's tip for this item. With tips but no employee, it
            // shows any tip on this item. Without tips it shows the provider, tip or commission
            // label. With neither, services other than types 13 and 4 read "unassigned" and the
            // rest hide the line.
            if (employeeId != null && ClosedOrderUtils.requireHasTip(OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order) && !OrderPriceHelpers.isV1Pos(
                    "getLocationFeatureSettings(...)"
                )
            ) {
                for (employee in employeeList!!) {
                    val id = employee.id
                    if (id == employeeId) {
                        val firstname = employee.firstName
                        val lastName = employee.lastName
                        for (technician in (OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).technicianTips) {
                            // Stops at the first tip recorded for this item and employee. Without
                            // one, the line stays hidden.
                            if (item.id == technician.orderItemID && technician.employeeID == employeeId) {
                                membershipCommissionTo.visibility = View.VISIBLE
                                membershipCommissionTo.text = getString(
                                    R.string.tip_with_employee_assigned,
                                    Currency(technician.tipAmount!!.amountDouble.toDouble()).toString(),
                                    "$firstname $lastName"
                                )
                                break
                            }
                        }
                    }
                }
            } else if (ClosedOrderUtils.requireHasTip(OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order) && !OrderPriceHelpers.isV1Pos(
                    "getLocationFeatureSettings(...)"
                )
            ) {
                for (technician in (OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).technicianTips) {
                    if (item.id == technician.orderItemID) {
                        membershipCommissionTo.visibility = View.VISIBLE
                        membershipCommissionTo.text = getString(
                            R.string.tip_with_no_employee_assigned,
                            Currency(technician.tipAmount!!.amountDouble.toDouble()).toString()
                        )
                        break
                    }
                }
            } else if (employeeId != null) {
                for (employee in employeeList!!) {
                    if (employee.id == employeeId) {
                        membershipCommissionTo.visibility = View.VISIBLE
                        val firstName = employee.firstName
                        val lastName = employee.lastName

                        if (item.isService && item.type.id != 13 && item.type.id != 4)
                            membershipCommissionTo.text = getString(
                                R.string.service_provider_employee,
                                "$firstName $lastName"
                            )

                        else
                            membershipCommissionTo.text = if (item.type.id == 8) getString(
                                R.string.tip_employee,
                                "$firstName $lastName"
                            ) else getString(
                                R.string.commission_to_employee, "$firstName $lastName"
                            )

                        break
                    }
                }
            } else {
                if (item.isService && item.type.id != 13 && item.type.id != 4) {
                    membershipCommissionTo.visibility = View.VISIBLE
                    membershipCommissionTo.text =
                        getString(R.string.service_provider_unassigned)
                } else if (item.isService && item.type.id == 4) {
                    membershipCommissionTo.visibility = View.GONE
                } else {
                    membershipCommissionTo.visibility = View.GONE
                }
            }
            // Type dispatch: 1 and 5 get quantity, name and provider lines and fall through to the
            // price step below. Types 7, 15, 2, 4/13 and 8 finish their row and return. Every
            // other type only gets its name here and its price afterwards.
            when (item.type.id) {
                1, 5 -> {
                    // The quantity block appears only above 1, so a quantity of exactly 1 or null
                    // hides it.
                    if (item.quantity != null) {
                        val quantity = item.quantity
                        if (quantity > 1.0) quantityLayout.visibility = View.VISIBLE
                        else quantityLayout.visibility = View.GONE
                    } else {
                        quantityLayout.visibility = View.GONE
                    }
                    // When overridden, the row shows quantity, original unit price and overridden
                    // unit price, and the total is the overridden price times quantity.
                    if (OrderPriceHelpers.isFinalPriceOverridden(item)) {
                        val finalPrice = OrderPriceHelpers.multiplyByQuantity(item, OrderPriceHelpers.getFinalPriceValue(item))
                        productTotal.text = Currency(finalPrice).toString()
                        productQuantity.visibility = View.GONE
                        quantityOverrideLayout.visibility = View.VISIBLE
                        productQuantityNumber.text =
                            getString(R.string.productQuantity, item.quantity.toInt().toString())
                        productQuantityOriginal.text = Currency(OrderPriceHelpers.getPriceAmount(item)).toString()
                        productQuantityOverriden.text = getString(
                            R.string.productQuantityOrginal, Currency(
                                OrderPriceHelpers.getFinalPriceValue(item)
                            ).toString()
                        )
                    } else if (item.billableItem.price != null) {
                        productQuantity.visibility = View.VISIBLE
                        quantityOverrideLayout.visibility = View.GONE
                        val finalPrice = OrderPriceHelpers.multiplyByQuantity(item, OrderPriceHelpers.getPriceAmount(item))
                        productTotal.text = Currency(finalPrice).toString()
                        productQuantity.text = getString(
                            R.string.productQuantityFormat,
                            item.quantity.toInt().toString(),
                            Currency(OrderPriceHelpers.getPriceAmount(item)).toString()
                        )
                    }
                    // A missing billable name shows fixed English text.
                    if (item.billableItem.name == null) {
                        productName.text = "Service Not Available"
                    } else {
                        productName.text = item.billableItem.name
                        // Two-staff services add a second provider line. With tips and a second
                        // employee, it shows that employee's tip for this item. With tips but no
                        // second employee the line is hidden. Without tips it shows the second
                        // employee's name, or "unassigned" when there is none.
                        if (item.isRequiresTwoStaff()) {
                            serviceProvider.visibility = View.VISIBLE
                            if (item.employee2ID != null && ClosedOrderUtils.requireHasTip(OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order)) {
                                for (employee in employeeList!!) {
                                    val id = employee.id
                                    if (id == item.employee2ID) {
                                        val firstname = employee.firstName
                                        val lastName = employee.lastName
                                        for (technician in (OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order).technicianTips) {
                                            if (item.id == technician.orderItemID && technician.employeeID == item.employee2ID) {
                                                serviceProvider.text = getString(
                                                    R.string.tip_with_employee_assigned,
                                                    Currency(technician.tipAmount!!.amountDouble.toDouble()).toString(),
                                                    "$firstname $lastName"
                                                )
                                                break
                                            }
                                        }
                                    }
                                }
                            } else if (ClosedOrderUtils.requireHasTip(OrderPriceHelpers.requireClosedOrder(closedOrderViewModel) as Order)) {
                                serviceProvider.visibility = View.GONE
                            } else if (item.employee2ID != null) {
                                for (employee in employeeList!!) {
                                    val id = employee.id
                                    if (id == item.employee2ID) {
                                        serviceProvider.text = getString(
                                            R.string.service_provider_employee,
                                            "${employee.firstName} ${employee.lastName}"
                                        )
                                        break
                                    }
                                }
                            } else {
                                serviceProvider.text = getString(R.string.service_provider_unassigned)
                            }
                        }
                        if (item.childName != null) {
                            productChildName.text = "(${item.childName})"
                            productChildName.visibility = View.VISIBLE
                        }
                    }
                }
                // Cancellation-fee rows name the appointment's treatment. appointmentDetails.value
                // must already be loaded, which getAppointmentDetails waits for whenever such an
                // item exists; a null value or treatment throws.
                7 -> {
                    productName.text = getString(R.string.cancellation_fee)
                    membershipCommissionTo.visibility = View.VISIBLE
                    membershipCommissionTo.text = getString(
                        R.string.appointment_name,
                        (closedOrderViewModel.appointmentDetails.value as AppointmentDetails).treatment!!.name
                    )
                    val finalPrice = OrderPriceHelpers.multiplyByQuantity(item, OrderPriceHelpers.getFinalPriceValue(item))
                    productTotal.text = Currency(finalPrice).toString()
                    viewGroup.addView(inflater)
                    return
                }
                // This type always shows the original total next to the final total, overridden or
                // not.
                15 -> {
                    oldProductTotal.visibility = View.VISIBLE
                    val amount = item.billableItem.dynamicPrice.originalPrice.amountDouble
                    val currency = Currency(amount * item.quantity)
                    oldProductTotal.text = currency.toString()
                    productName.text = item.billableItem.name
                    val finalPrice = OrderPriceHelpers.multiplyByQuantity(item, OrderPriceHelpers.getFinalPriceValue(item))
                    productTotal.text = Currency(finalPrice).toString()
                    viewGroup.addView(inflater)
                    return
                }
                2 -> {
                    productName.text = item.displayName
                    if (item.quantity != null && (item.quantity > 1.0))
                        quantityLayout.visibility = View.VISIBLE
                    else
                        quantityLayout.visibility = View.GONE
                    if (OrderPriceHelpers.isFinalPriceOverridden(item)) {
                        val finalPrice = OrderPriceHelpers.multiplyByQuantity(item, OrderPriceHelpers.getFinalPriceValue(item))
                        productTotal.text = Currency(finalPrice).toString()
                        productQuantity.visibility = View.GONE
                        quantityOverrideLayout.visibility = View.VISIBLE
                        productQuantityNumber.text =
                            getString(R.string.productQuantity, item.quantity.toInt().toString())
                        productQuantityOriginal.text = Currency(OrderPriceHelpers.getPriceAmount(item)).toString()
                        productQuantityOverriden.text =
                            getString(
                                R.string.productQuantityOrginal,
                                Currency(OrderPriceHelpers.getFinalPriceValue(item)).toString()
                            )
                    } else if (item.billableItem.price != null) {
                        productQuantity.visibility = View.VISIBLE
                        quantityOverrideLayout.visibility = View.GONE
                        val finalPrice = OrderPriceHelpers.multiplyByQuantity(item, OrderPriceHelpers.getPriceAmount(item))
                        productTotal.text = Currency(finalPrice).toString()
                        productQuantity.text = getString(
                            R.string.productQuantityFormat,
                            item.quantity.toInt().toString(),
                            Currency(OrderPriceHelpers.getPriceAmount(item)).toString()
                        )
                    }
                    viewGroup.addView(inflater)
                    return
                }
                4, 13 -> {
                    productName.text = item.billableItem.name
                    if (item.billableItem.dynamicPrice.isFinalPriceOverriden) {
                        val finalPrice = OrderPriceHelpers.multiplyByQuantity(item, OrderPriceHelpers.getFinalPriceValue(item))
                        productTotal.text = Currency(finalPrice).toString()
                    } else if (item.billableItem.price != null) {
                        val finalPrice = OrderPriceHelpers.multiplyByQuantity(item, OrderPriceHelpers.getPriceAmount(item))
                        productTotal.text = Currency(finalPrice).toString()
                    }
                    viewGroup.addView(inflater)
                    return
                }
                // On POS 1 tips arrive here as ordinary rows, while POS 2 groups them into the tip
                // block. The amount is the final price's own toString, not a Currency text.
                8 -> {
                    productName.text = getString(R.string.tip)
                    productTotal.text =
                        item.dynamicPrice.finalPrice.toString()
                    viewGroup.addView(inflater)
                    return
                }
                else -> {
                    when (item.type.id) {
                        // Gift certificates, as opposed to gift cards, get a download link that
                        // opens the PDF through onItemBlockClick.
                        3 -> if (!item.isGiftCard) {
                            OrderPriceHelpers.setConcatenatedText(
                                getString(R.string.gift_certificate),
                                "\n#",
                                item.billableItem.giftCardNumber,
                                productName
                            )
                            val downloadGC = inflater.findViewById<View>(R.id.download_gc)
                            downloadGC.setOnClickListener { v -> onItemBlockClick(item, this, v) }
                            downloadGC.visibility = View.VISIBLE
                        } else {
                            OrderPriceHelpers.setConcatenatedText(
                                getString(R.string.gift_card),
                                "\n#",
                                item.billableItem.giftCardNumber,
                                productName
                            )
                        }
                        12 -> OrderPriceHelpers.setConcatenatedText(
                            getString(R.string.gift_card_refill),
                            "\n#",
                            item.billableItem.giftCardNumber,
                            productName
                        )
                        else -> OrderPriceHelpers.setItemName(item, productName)
                    }
                }
            }
            // Rows of types 1, 5 and the name-only types end here. The total is the final price
            // times quantity when overridden, else the list price times quantity when there is
            // one; types 1 and 5 simply receive the total they already set.
            if (OrderPriceHelpers.isFinalPriceOverridden(item)) {
                val finalPrice = OrderPriceHelpers.multiplyByQuantity(item, OrderPriceHelpers.getFinalPriceValue(item))
                productTotal.text = Currency(finalPrice).toString()
                viewGroup.addView(inflater)
                return
            }
            if (item.billableItem.price != null) {
                val finalPrice = OrderPriceHelpers.multiplyByQuantity(item, OrderPriceHelpers.getPriceAmount(item))
                productTotal.text = Currency(finalPrice).toString()
            }
            viewGroup.addView(inflater)
            return
        }

        // From here on the row is a membership block.
        val membershipItem = item as Order.MembershipBlockItem
        val initiationFee = membershipItem.initiationFee
        val membershipFee = membershipItem.membershipFee
        // The memberships result must be loaded. The casts, and the as Membership on firstOrNull,
        // throw when the list is missing or holds no membership matching the fee's parentObjectID.
        val memberships =
            (OrderPriceHelpers.requireMemberships(posViewModel) as NetworkResult<*>).data!! as ArrayList<Membership>
        val membership = memberships.firstOrNull { element ->
            if (initiationFee != null) element.getiD() == initiationFee.billableItem.parentObjectID
            else element.getiD() == membershipFee!!.billableItem.parentObjectID
        } as Membership
        // Only rows with a membership fee carry the payment note: frequency type 1 gets the
        // one-time text, every other type the first-payment text.
        val firstPayTxt =
            if (membershipFee == null) "" else if (membership.paymentFrequencyType.id == 1L) getString(
                R.string.one_time_payment_closed_order
            ) else getString(R.string.first_payment)
        // The membership fee's commission employee is preferred, then its employee. Without a
        // membership fee, the initiation fee's are used.
        val employeeId: Long? = if (membershipFee != null)
            if (membershipFee.commissionToEmployeeID != null) membershipFee.commissionToEmployeeID else membershipFee.employeeID
        else
            if (initiationFee!!.commissionToEmployeeID != null) initiationFee.commissionToEmployeeID else initiationFee.employeeID

        val membershipFeePrice: Double?
        if (initiationFee == null) {
            // Membership fee only: the name comes from the membership level on POS 1 and from the
            // fee item otherwise, and productTotal will show the fee price.
            membershipInitiationLayout.visibility = View.GONE
            membershipDefaultLayout.visibility = View.VISIBLE
            membershipFeePrice =
                if (membershipFee!!.billableItem.dynamicPrice.isFinalPriceOverriden)
                    OrderPriceHelpers.getFinalPriceAmount(membershipFee)
                else OrderPriceHelpers.getOriginalPriceAmount(membershipFee)
            when (OrderPriceHelpers.getLocationPosVersionId()) {
                1L -> {
                    for (element in (OrderPriceHelpers.requireMemberships(posViewModel) as NetworkResult<*>).data!! as ArrayList<Membership>) {
                        if (element.getiD() == membershipFee.billableItem.parentObjectID) {
                            productName.text = element.membershipLevel.levelName
                            break
                        }
                    }
                }
                else -> OrderPriceHelpers.setItemName(membershipFee, productName)
            }
            // A frozen or already-charged membership replaces the price and commission lines with
            // a scheduled-fee line carrying the fee price.
            if (!isMembershipFrozen(membershipFee) && !isMembershipMonthlyFee(membershipFee)) {

                // A non-overridden fee whose final price text is "$0.00" hides its price line.
                if ((OrderPriceHelpers.finalPriceContains(membershipFee, "$0.00")) && (!membershipFee.dynamicPrice.isFinalPriceOverriden)) {
                    membershipCartDefaultFee.visibility = View.GONE
                    membershipCartInitiationFee.visibility = View.GONE
                } else {
                    membershipCartDefaultFee.visibility = View.VISIBLE
                    membershipCartDefaultFee.text =
                        if (membershipFee.dynamicPrice.isFinalPriceOverriden) "${OrderPriceHelpers.getFinalPriceString(membershipFee)} $firstPayTxt" else "${OrderPriceHelpers.getOriginalPriceString(membershipFee)} $firstPayTxt"
                    membershipCartInitiationFee.visibility = View.GONE
                }

                if (membershipFee.billableItem.dynamicPrice.isFinalPriceOverriden) {
                    if (OrderPriceHelpers.setVisibilityAndGetPrice(oldProductTotal, View.VISIBLE, membershipFee) != null) {
                        oldProductTotal.visibility = View.VISIBLE
                        oldDefaultFee.visibility = View.VISIBLE
                        val membershipOverriddenPrice = OrderPriceHelpers.getPriceAmount(membershipFee)
                        val membershipOverriddenCurrency =
                            OrderPriceHelpers.bindCurrencyAndGetPrice(Currency(membershipOverriddenPrice), oldDefaultFee, membershipFee)
                        val membershipOverriddenPriceFinal =
                            OrderPriceHelpers.multiplyByQuantity(membershipFee, membershipOverriddenCurrency)
                        OrderPriceHelpers.setCurrencyText(membershipOverriddenPriceFinal, oldProductTotal)
                    }
                } else {
                    oldDefaultFee.visibility = View.GONE
                    oldProductTotal.visibility = View.GONE
                }

                if (employeeId != null) {
                    for (employee in employeeList!!) {
                        val id = employee.id
                        if (id == employeeId) {
                            membershipCommissionTo.visibility = View.VISIBLE
                            membershipCommissionTo.text = getString(
                                R.string.commission_to_employee,
                                "${employee.firstName} ${employee.lastName}"
                            )
                            break
                        }
                    }
                }
            } else {
                membershipCommissionTo.visibility = View.VISIBLE
                membershipCommissionTo.text =
                    if (isMembershipFrozen(membershipFee)) getString(
                        R.string.scheduled_freeze_fee,
                        Currency(membershipFeePrice!!).toString()
                    ) else getString(
                        R.string.scheduled_membership_fee,
                        Currency(membershipFeePrice!!).toString()
                    )
            }
        } else {
            if (membershipFee == null) {
                // Initiation fee only: the initiation layout shows, the name follows the same POS
                // 1 rule, and productTotal becomes the initiation price.
                membershipInitiationLayout.visibility = View.VISIBLE
                membershipDefaultLayout.visibility = View.GONE
                membershipCartDefaultFee.visibility = View.GONE
                val membershipFeeLocationSettings =
                    FeatureSettings.getLocationFeatureSettings()!!

                when (membershipFeeLocationSettings.posVersion.id) {
                    1L -> {
                        for (element in (OrderPriceHelpers.requireMemberships(posViewModel) as NetworkResult<*>).data!! as ArrayList<Membership>) {
                            if (element.getiD() == initiationFee.billableItem.parentObjectID) {
                                productName.text = element.membershipLevel.levelName
                                break
                            }
                        }
                    }
                    else -> OrderPriceHelpers.setItemName(initiationFee, productName)
                }

                if ((OrderPriceHelpers.finalPriceContains(initiationFee, "$0.00")) && (!initiationFee.dynamicPrice.isFinalPriceOverriden)) {
                    membershipCartInitiationFee.visibility = View.GONE
                } else {
                    membershipCartInitiationFee.visibility = View.VISIBLE
                    membershipCartInitiationFee.text = if (initiationFee.dynamicPrice.isFinalPriceOverriden) getString(
                        R.string.initiation_fee_format,
                        OrderPriceHelpers.getFinalPriceString(initiationFee)
                    ) else getString(
                        R.string.initiation_fee_format,
                        OrderPriceHelpers.getOriginalPriceString(initiationFee)
                    )

                }

                if (OrderPriceHelpers.isFinalPriceOverridden(initiationFee)) {
                    if (OrderPriceHelpers.setVisibilityAndGetPrice(oldProductTotal, View.VISIBLE, initiationFee) != null) {
                        oldProductTotal.visibility = View.VISIBLE
                        oldInitiationFee.visibility = View.VISIBLE
                        val initiationFeePrice = OrderPriceHelpers.getPriceAmount(initiationFee)
                        val initiationFeeCurrency =
                            OrderPriceHelpers.bindCurrencyAndGetPrice(Currency(initiationFeePrice), oldInitiationFee, initiationFee)
                        OrderPriceHelpers.setCurrencyText(
                            OrderPriceHelpers.multiplyByQuantity(initiationFee, initiationFeeCurrency),
                            oldProductTotal
                        )
                    }
                } else {
                    oldProductTotal.visibility = View.GONE
                    oldInitiationFee.visibility = View.GONE
                }

                employeeId?.let {
                    for (employee in employeeList!!) {
                        val id = employee.id
                        if (id == employeeId) {
                            membershipCommissionTo.visibility = View.VISIBLE
                            membershipCommissionTo.text = getString(
                                R.string.commission_to_employee,
                                "${employee.firstName} ${employee.lastName}"
                            )
                            break
                        }
                    }
                }

                membershipFeePrice =
                    if (OrderPriceHelpers.isFinalPriceOverridden(initiationFee))
                        OrderPriceHelpers.getFinalPriceAmount(initiationFee)
                    else OrderPriceHelpers.getOriginalPriceAmount(initiationFee)
            } else {
                // Both fees: which price lines show depends on which fee reads zero, and
                // productTotal is their sum. Example: initiation 50 plus membership fee 30 gives
                // 80.
                membershipInitiationLayout.visibility = View.VISIBLE
                membershipDefaultLayout.visibility = View.VISIBLE
                // This first test compares the initiation fee's final price text directly, where
                // the later tests call finalPriceContains.
                if ((initiationFee.dynamicPrice.finalPrice.toString()
                        .contentEquals("$0.00")) && (!initiationFee.dynamicPrice.isFinalPriceOverriden)
                ) {
                    membershipCartDefaultFee.visibility = View.VISIBLE
                    membershipCartInitiationFee.visibility = View.GONE
                    membershipCartDefaultFee.text =
                        if (membershipFee.dynamicPrice.isFinalPriceOverriden) "${OrderPriceHelpers.getFinalPriceString(membershipFee)} $firstPayTxt" else "${OrderPriceHelpers.getOriginalPriceString(membershipFee)} $firstPayTxt"
                } else if ((OrderPriceHelpers.finalPriceContains(membershipFee, "$0.00")) && (!membershipFee.dynamicPrice.isFinalPriceOverriden)) {
                    membershipCartDefaultFee.visibility = View.GONE
                    membershipCartInitiationFee.visibility = View.VISIBLE
                    membershipCartInitiationFee.text = if (initiationFee.dynamicPrice.isFinalPriceOverriden) getString(
                        R.string.initiation_fee_format,
                        OrderPriceHelpers.getFinalPriceString(initiationFee)
                    ) else getString(
                        R.string.initiation_fee_format,
                        OrderPriceHelpers.getOriginalPriceString(initiationFee)
                    )
                } else if ((OrderPriceHelpers.finalPriceContains(membershipFee, "$0.00")) && (OrderPriceHelpers.finalPriceContains(
                        initiationFee,
                        "$0.00"
                    )) && (!membershipFee.dynamicPrice.isFinalPriceOverriden) && (!initiationFee.dynamicPrice.isFinalPriceOverriden)
                ) {
                    membershipCartDefaultFee.visibility = View.GONE
                    membershipCartInitiationFee.visibility = View.GONE
                } else {
                    membershipCartDefaultFee.visibility = View.VISIBLE
                    membershipCartInitiationFee.visibility = View.VISIBLE
                    membershipCartInitiationFee.text = if (initiationFee.dynamicPrice.isFinalPriceOverriden) getString(
                        R.string.initiation_fee_format,
                        OrderPriceHelpers.getFinalPriceString(initiationFee)
                    ) else getString(
                        R.string.initiation_fee_format,
                        OrderPriceHelpers.getOriginalPriceString(initiationFee)
                    )
                    membershipCartDefaultFee.text =
                        if (membershipFee.dynamicPrice.isFinalPriceOverriden) "${OrderPriceHelpers.getFinalPriceString(membershipFee)} $firstPayTxt" else "${OrderPriceHelpers.getOriginalPriceString(membershipFee)} $firstPayTxt"
                }

                // When either fee's price is overridden, oldProductTotal shows a combined figure
                // built from both fees' getPriceAmount values. With no override, all old-price
                // views are hidden.
                if (OrderPriceHelpers.isFinalPriceOverridden(initiationFee) && !OrderPriceHelpers.isFinalPriceOverridden(membershipFee)) {
                    if (OrderPriceHelpers.setVisibilityAndGetPrice(oldProductTotal, View.VISIBLE, initiationFee) != null) {
                        oldProductTotal.visibility = View.VISIBLE
                        oldInitiationFee.visibility = View.VISIBLE
                        val initiationFeePrice = OrderPriceHelpers.getPriceAmount(initiationFee)
                        val initiationFeeCurrency =
                            OrderPriceHelpers.bindCurrencyAndGetPrice(Currency(initiationFeePrice), oldInitiationFee, initiationFee)
                        val initiationFeeTotal = OrderPriceHelpers.multiplyByQuantity(initiationFee, initiationFeeCurrency)
                        val membershipFeePrice = OrderPriceHelpers.getPriceAmount(membershipFee)
                        // quantity!! throws when the membership fee has no quantity.
                        val membershipFeeTotal = membershipFee.billableItem.quantity!! * membershipFeePrice
                        OrderPriceHelpers.setCurrencyText(membershipFeeTotal + initiationFeeTotal, oldProductTotal)
                    }
                } else if (OrderPriceHelpers.isFinalPriceOverridden(membershipFee) && !OrderPriceHelpers.isFinalPriceOverridden(initiationFee)) {
                    if (OrderPriceHelpers.setVisibilityAndGetPrice(oldProductTotal, View.VISIBLE, membershipFee) != null) {
                        oldProductTotal.visibility = View.VISIBLE
                        oldDefaultFee.visibility = View.VISIBLE
                        val membershipFeePrice = OrderPriceHelpers.getPriceAmount(membershipFee)
                        val membershipFeeCurrency =
                            OrderPriceHelpers.bindCurrencyAndGetPrice(Currency(membershipFeePrice), oldDefaultFee, initiationFee)
                        val membershipFeeTotal =
                            OrderPriceHelpers.multiplyByQuantity(initiationFee, membershipFeeCurrency)
                        val membershipFeePriceTotal = OrderPriceHelpers.getPriceAmount(membershipFee)
                        val membershipFeePriceCurrency = membershipFee.billableItem.quantity!! * membershipFeePriceTotal
                        OrderPriceHelpers.setCurrencyText(membershipFeePriceCurrency + membershipFeeTotal, oldProductTotal)
                    }
                } else if (OrderPriceHelpers.isFinalPriceOverridden(initiationFee) && OrderPriceHelpers.isFinalPriceOverridden(membershipFee)) {
                    oldProductTotal.visibility = View.VISIBLE
                    oldProductTotal.visibility = View.VISIBLE
                    oldInitiationFee.visibility = View.VISIBLE
                    oldInitiationFee.text = Currency(OrderPriceHelpers.getPriceAmount(initiationFee)).toString()
                    oldDefaultFee.visibility = View.VISIBLE
                    val membershipFeePrice = OrderPriceHelpers.getPriceAmount(membershipFee)
                    val membershipFeeCurrency =
                        OrderPriceHelpers.bindCurrencyAndGetPrice(Currency(membershipFeePrice), oldDefaultFee, initiationFee)
                    val membershipFeeTotal =
                        OrderPriceHelpers.multiplyByQuantity(initiationFee, membershipFeeCurrency)
                    val membershipFeePriceTotal = OrderPriceHelpers.getPriceAmount(membershipFee)
                    val membershipFeePriceCurrency = membershipFee.billableItem.quantity!! * membershipFeePriceTotal
                    OrderPriceHelpers.setCurrencyText(membershipFeePriceCurrency + membershipFeeTotal, oldProductTotal)
                } else {
                    oldProductTotal.visibility = View.GONE
                    oldInitiationFee.visibility = View.GONE
                    oldDefaultFee.visibility = View.GONE
                }

                employeeId?.let {
                    for (employee in employeeList!!) {
                        val id = employee.id
                        if (id == employeeId) {
                            membershipCommissionTo.visibility = View.VISIBLE
                            membershipCommissionTo.text = getString(
                                R.string.commission_to_employee,
                                "${employee.firstName} ${employee.lastName}"
                            )
                            break
                        }
                    }
                }
                val initiationFeePrice = if (OrderPriceHelpers.isFinalPriceOverridden(initiationFee))
                    OrderPriceHelpers.getFinalPriceAmount(initiationFee)
                else
                    OrderPriceHelpers.getOriginalPriceAmount(initiationFee)
                val membershipFeeAmount =
                    if (OrderPriceHelpers.isFinalPriceOverridden(membershipFee))
                        OrderPriceHelpers.getFinalPriceAmount(membershipFee)
                    else
                        OrderPriceHelpers.getOriginalPriceAmount(membershipFee)
                // Both prices must be non-null; the !! reads throw otherwise.
                val initiationFeeValue = initiationFeePrice!!
                membershipFeePrice = membershipFeeAmount!! + initiationFeeValue
                when (OrderPriceHelpers.getLocationPosVersionId()) {
                    1L -> {
                        for (element in (OrderPriceHelpers.requireMemberships(posViewModel) as NetworkResult<*>).data!! as ArrayList<Membership>) {
                            if (element.getiD() == membershipFee.billableItem.parentObjectID) {
                                productName.text = element.membershipLevel.levelName
                                break
                            }
                        }
                    }
                    else -> OrderPriceHelpers.setItemName(membershipFee, productName)
                }
            }
        }
        // Every membership path above sets membershipFeePrice, and the !! throws only if a price
        // helper returned null.
        productTotal.text = Currency(membershipFeePrice!!).toString()
        viewGroup.addView(inflater)
    }

    // ---- from ClosedOrderFragment.8.kt

}
