package com.elterix.android.orders.posDesignFlow.closedOrder

import android.content.Context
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
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import com.elterix.android.bookerobject.PaymentSettings
import com.elterix.android.orders.posDesignFlow.payment.showAlertDialog
import com.elterix.bookerandroid.R
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine
import app.util3.FragmentNavigator
import databinding.EntryListBinding

// This excerpt shows part of ClosedOrderFragment: it sets up the closed-order layout,
// the back-press handling, the view binding and the void-item confirmation dialog.
// Members used here that are declared in other parts of the class:
//   private fun disableV2tipsButton()
//   private fun disableVoidOrRefundButton()
//   private val binding: EntryListBinding
//   private val closedOrderViewModel: ClosedOrderViewModel
//   private val posViewModel: POSViewModel
//   private fun setClosedOrderStatus()
//   private fun setOrderItems()
//   private fun setRefundOrderButton()
//   private fun setUpV2TipsButton()
//   private fun setVoidOrderButton()
//   private fun updateCartTotal()
@Instrumented
class ClosedOrderFragment : Fragment(), TraceFieldInterface {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var _binding: EntryListBinding? = null

    @JvmField
    var _nr_trace: Trace? = null
    private var paymentSettings: PaymentSettings? = null

    /**
     * Runs again each time the order, appointment details or membership emits, so it can run
     * several times for one view. Each button is disabled before it is set up.
     */
    fun initClosedOrderLayout() {
        setClosedOrderStatus()
        setOrderItems()
        updateCartTotal()
        disableVoidOrRefundButton()
        setVoidOrderButton()
        setRefundOrderButton()
        disableV2tipsButton()
        setUpV2TipsButton()
    }

    /**
     * Registered with the fragment as lifecycle owner, so the dispatcher removes the callback when
     * the fragment is destroyed.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val callback: OnBackPressedCallback =
            object : OnBackPressedCallback(true /** enabled by default  */) {
                override fun handleOnBackPressed() {
                    // When viewing a single order, back goes straight to the orders page.
                    // Otherwise the back stack is popped down to manageOrdersFragment, which is
                    // kept (inclusive false) and whose state is not saved.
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
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            callback,
        )

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // New Relic tracing; retries without a trace when the trace field is missing
        try {
            TraceMachine.enterMethod(_nr_trace, "ClosedOrderFragment#onCreateView", null)
        } catch (e: NoSuchFieldError) {
            // Loops until enterMethod with a null trace returns without a NoSuchFieldError, then
            // leaves the loop.
            while (true) {
                try {
                    TraceMachine.enterMethod(null, "ClosedOrderFragment#onCreateView", null)
                    break
                } catch (e1: NoSuchFieldError) {
                }
            }
        }
        // Inflate the layout for this fragment and bind its required views
        val view = inflater.inflate(R.layout.closed_order_fragment, container, false)
        // id is reassigned before every lookup, so on failure it still holds the ID of the view
        // that was not found, and the exception below can name it.
        var id = R.id.closed_cart_balance_due_label
        val inflatedBinding = run bind@{
            val closedCartBalanceDueLabel =
                ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.closed_cart_balance_due_layout
            // Lookups whose result is discarded still make the view required: if it is missing,
            // the block returns null and the binding fails like any other.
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
            // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException
            // after every child was found.
            EntryListBinding(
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
        // Null means at least one required child is missing from the inflated layout.
        if (inflatedBinding == null) {
            val resourceName = view.resources.getResourceName(id)
            // The message names the resource of the last ID tried, e.g. closed_cart_tip_icon when
            // only that view is absent.
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        _binding = inflatedBinding
        val root = binding.root
        // Pairs with the enterMethod call above; it is only reached when binding succeeded.
        TraceMachine.exitMethod()
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the view references are dropped here.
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
        // Read again each time the view is created. paymentSettings stays null before this point.
        paymentSettings = FragmentNavigator.getDataBlock().getPaymentSettings()
        view.findViewById<Toolbar>(R.id.toolbar)
            .setNavigationIcon(R.drawable.ic_close_black)
        // Observers use viewLifecycleOwner so they stop when the view is destroyed and _binding is
        // cleared.
        closedOrderViewModel.order.observe(viewLifecycleOwner,
            {
                // An order that is open again does not stay on the closed-order screen. The
                // callback is assigned before the pop call so it is already in place when that
                // call runs.
                if (it.status == POSDesignConstants.STATUS_OPEN) {
                    FragmentNavigator.popToBookingOrchestrator = { clientFragment ->
                        findNavController().navigate(
                            R.id.action_closedOrderFragment_to_singleOrderFragment,
                            null,
                        )
                    }
                    FragmentNavigator.popToOrdersPageImmediate()
                    // Skips the closed-order layout setup for an open order.
                    return@observe
                }
                initClosedOrderLayout()

            })
        closedOrderViewModel.refundMethodsResult.observe(viewLifecycleOwner,
            {
                // Success shows the refund options against the order's paid total, which is null
                // if no order has loaded yet. Failure shows a generic error dialog.
                if (it.isSuccess) {
                    RefundOrderDialog.show(
                        refundOptions = it.getOrNull(),
                        totalAmount = closedOrderViewModel.order.value?.paid,
                        activity = requireActivity(),
                    )
                } else {
                    showMessageDialog(
                        requireContext(),
                        message = getString(
                            R.string.some_error_occured,
                        ),
                        title = getString(R.string.dialog_sorry_message),
                        positiveBtnText = getString(R.string.Global_OK),
                    )
                }
            })
        closedOrderViewModel.appointmentDetails.observe(viewLifecycleOwner,
            {
                initClosedOrderLayout()
            })

        // Tapping this button requests refund options. The result arrives through
        // refundMethodsResult above.
        binding.emailReceiptButton.setOnClickListener(View.OnClickListener {
            closedOrderViewModel.getRefundOptions()
        })

        closedOrderViewModel.membership.observe(viewLifecycleOwner,
            {
                initClosedOrderLayout()
            })
        // While a void is in progress, the button stays visible but disabled and shows a loading
        // drawable.
        closedOrderViewModel.voidProgress.observe(viewLifecycleOwner) { isInProgress ->
            if (isInProgress) {
                binding.closedOrderVoid.isVisible = true
                binding.closedOrderVoid.isEnabled = false
                val handler = Handler(Looper.getMainLooper())
                binding.closedOrderVoid.scaledDrawableLoading(backgroundColored = ContextCompat.getColor(
                    requireContext(), R.color.colorfull_blue)
                )
                // The sync reads order.value when it runs, 60000 ms (60 s) later, not when it is
                // posted.
                handler.postDelayed({
                    closedOrderViewModel.syncOrderLocally(closedOrderViewModel.order.value)
                }, 60000)
            } else {
                // Progress ended: the button is enabled again and the loading drawable is removed.
                binding.closedOrderVoid.isVisible = true
                binding.closedOrderVoid.isEnabled = true
                binding.closedOrderVoid.removeDrawable()
            }
        }
    }

    fun showConfirmVoidOrderItemDialog() {
        // No dialog is shown when the fragment is not attached to a context.
        context?.let {
            it.showAlertDialog(
                getString(R.string.void_dialog_message),
                getString(R.string.void_dialog_title),
                getString(R.string.Global_Yes),
                getString(R.string.Global_No),
                false,
                { dialog, _ ->
                    closedOrderViewModel.initiateVoidAPICall()
                    // Choosing Yes starts the void request and then closes the dialog. The
                    // progress is reported through voidProgress.
                    dialog.dismiss()
                },
                { dialog, _ ->
                    dialog.dismiss()
                }
            )
        }
    }

    companion object
}
