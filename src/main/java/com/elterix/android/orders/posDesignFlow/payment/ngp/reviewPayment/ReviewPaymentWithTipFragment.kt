/*
 * Builds the review screen shown before a payment is taken. It lists the order's cart rows,
 * subtotal, discounts, service charge, taxes and earlier payments, and shows tip choices when they
 * are allowed. The order is read from the NGP view model each time it is needed. The order and
 * appointmentDetails observers both rerun the same three steps: setOrderItems, updateCartTotal and
 * initTipAmounts. Choosing a fixed tip or no tip stores it in ngpViewModel.paymentTip, and
 * confirmTip then navigates to the reader or the process-payment screen according to paymentType,
 * while the fourth tip choice opens the custom-tip screen instead. The binding exists only between
 * onCreateView and onDestroyView, and every render step reaches its views through it.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.reviewPayment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.navGraphViewModels
import androidx.viewbinding.ViewBindings
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.DataBlock
import com.elterix.android.bookerobject.Employee
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.OrderTaxItem
import com.elterix.android.bookerobject.PaymentItem
import com.elterix.android.bookerobject.PaymentSettings
import com.elterix.android.bookerobject.memberships.Membership
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.orders.posDesignFlow.POSViewModel
import com.elterix.android.orders.posDesignFlow.closedOrder.ClosedOrderUtils
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.sortPreCalculatedTips
import com.elterix.android.orders.posDesignFlow.payment.isRequiresTwoStaff
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import com.elterix.android.orders.posDesignFlow.payment.ngp.CreditCardEntryType
import com.elterix.android.orders.posDesignFlow.payment.ngp.NGPViewModel
import com.elterix.bookerandroid.R
import session.AppSession
import databinding.ReviewPaymentBinding
import network.NetworkResult
import androidx.navigation.fragment.NavHostFragment

/**
 * Keeps no copy of the order: each method calls ClosedOrderUtils.getNgpOrderValue(ngpViewModel)
 * again, so a render pass sees whatever order the view model holds at that moment. The fields
 * below hold the binding, the two nav-graph view models and lists cached between render steps and
 * click handling.
 */
class ReviewPaymentWithTipFragment : Fragment() {

    /**
     * Assigned only at the end of onCreateView, after every required child view is found, and
     * cleared in onDestroyView. The binding getter uses !!, so touching binding before the view
     * exists or after it is destroyed throws a NullPointerException.
     */
    private var _binding: ReviewPaymentBinding? = null
    private val binding: ReviewPaymentBinding
        get() = _binding!!

    /**
     * Scoped to the ngp_payment_navigation graph, so every fragment in that graph shares this
     * instance. It keeps paymentTip, paymentType and the order alive while the user moves to the
     * custom-tip or payment screens and back.
     */
    private val ngpViewModel: NGPViewModel by navGraphViewModels(R.id.ngp_payment_navigation)
    /**
     * Holds the last result of filterOrderItems. It is replaced on every setOrderItems call and
     * then used to draw one cart row per entry.
     */
    private var data: ArrayList<Order.ItemBlock>? = null
    /**
     * Scoped to the wider orders_navigation graph. Here it is only handed to
     * OrderPriceHelpers.requireMemberships to look up membership definitions for membership rows.
     */
    private val posViewModel: POSViewModel by navGraphViewModels(R.id.orders_navigation)
    /**
     * Reloaded from AppSession's data block at the start of each addView call and searched by ID
     * to turn employee and commission IDs into displayed names. The !! uses on it assume
     * currentEmployees is not null.
     */
    private var employeeList: List<Employee>? = null
    /**
     * Filled by initTipAmounts and read by tipClickListener. Indexes 0, 1 and 2 back tip layouts
     * 1, 2 and 3 in both places, so the amount shown on a layout is the amount stored when that
     * layout is tapped.
     */
    private var tipAmountsFromOrder: List<Order.PreCalculatedTipOptionBlock>? = null
    /**
     * Set in onViewCreated before any observer is registered, because initTipAmounts dereferences
     * it with !! and addPaidAmountView reads its custom payment methods.
     */
    private var paymentSettings: PaymentSettings? = null

    companion object {
        const val TAG = "ReviewPaymentWithTipFragment"
    }

    /**
     * One listener serves the three fixed-tip layouts, the fourth layout and the no-tip view, and
     * branches on the clicked view's ID. For no tip and fixed tips it writes the amount into the
     * shared paymentTip LiveData first and only then calls confirmTip, so the next screen can read
     * the chosen tip.
     */
    private val tipClickListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.no_tip -> {
                // No tip is stored as an explicit zero Currency rather than left unset, so any tip
                // chosen earlier in the same graph is overwritten.
                ngpViewModel.paymentTip.value = Currency(0.0)
            }
            R.id.cc_tips_layout1 -> {
                // Reads the same list index that initTipAmounts used for this layout's label.
                // amountDouble!! throws if the option has no amount, and the list must hold at
                // least three entries for the three fixed layouts.
                ngpViewModel.paymentTip.value = Currency(tipAmountsFromOrder!![0].tipAmount.amountDouble!!)
            }
            R.id.cc_tips_layout2 -> {
                ngpViewModel.paymentTip.value = Currency(tipAmountsFromOrder!![1].tipAmount.amountDouble!!)
            }
            R.id.cc_tips_layout3 -> {
                ngpViewModel.paymentTip.value = Currency(tipAmountsFromOrder!![2].tipAmount.amountDouble!!)
            }
            R.id.cc_tips_layout4 -> {
                // The custom tip is entered on another screen, so this branch only navigates and
                // stores no tip here.
                NavHostFragment.findNavController(this).navigate(ReviewPaymentWithTipFragmentDirections.actionReviewPaymentWithTipFragmentToNGPCustomTipFragment())
            }
        }
        // Skips confirmTip for the custom-tip layout; otherwise one tap would start both the
        // custom-tip navigation and the payment navigation.
        if (view.id != R.id.cc_tips_layout4)
            confirmTip()
    }

    /**
     * Fills the payment_applied line of a non-membership cart row. It walks the order's payment
     * items and, for each one whose ID equals the item's paymentItemID, picks the text by payment
     * method ID: 5 shows seriesName, 10 shows the membership benefit level name, 1 shows a deposit
     * line only when isDeposit is true, and any other method hides the line. There is no break, so
     * when several payment items match, the last one decides.
     */
    private fun displayPaidWithSeriesOrMemberships(item: Order.ItemBlock?, paidWithSeries: TextView?) {
        // With no payment items nothing can match, so the row's payment_applied view keeps its
        // layout visibility; the same holds when items exist but none matches.
        if (ClosedOrderUtils.getNgpOrderValue(ngpViewModel).payment.paymentItems == null || ClosedOrderUtils.getNgpOrderValue(ngpViewModel).payment.paymentItems.size <= 0) return
        for (paymentItem in OrderPriceHelpers.getPaymentItemIterator(ClosedOrderUtils.getNgpOrderValue(ngpViewModel))) {
            // Payment item IDs are converted to Long to compare with paymentItemID. getID()!!
            // throws on a payment item without an ID, and item!! throws if a null item was passed.
            if (paymentItem.getID()!!.toLong() == item!!.paymentItemID) {
                when (paymentItem.method.getID()) {
                    5 -> {
                        paidWithSeries!!.visibility = View.VISIBLE
                        // The line is made visible before its text is set. The text fills the
                        // paid_with_series string with the series name taken from the payment item
                        // itself.
                        paidWithSeries.text = getString(R.string.paid_with_series, paymentItem.seriesName)
                    }
                    10 -> {
                        paidWithSeries!!.visibility = View.VISIBLE
                        // Uses the same paid_with_series string as method 5, filled with the level
                        // name of the customer's membership benefit instead of a series name.
                        paidWithSeries.text = getString(R.string.paid_with_series, paymentItem.customerMembershipBenefit.levelName)
                    }
                    1 -> {
                        if (paymentItem.isDeposit) {
                            paidWithSeries!!.visibility = View.VISIBLE
                            if (paymentItem.creditCard.number != null) {
                                val size = paymentItem.creditCard.number.length
                                // Keeps only the last four characters of the card number: for a
                                // 16-character number, size - 4 is 12 and substring(12) returns
                                // characters 12 to 15. A number shorter than four characters makes
                                // the start index negative, and substring then throws.
                                val ccLastFour = paymentItem.creditCard.number.substring(size - 4)
                                val paymentText = "${paymentItem.creditCard.typeName} *$ccLastFour"
                                // The amount comes from getPaymentItemAmount, and the
                                // deposit_on_order string receives text of the form "<amount> on
                                // <card type> *<last four>".
                                val currency = Currency(OrderPriceHelpers.getPaymentItemAmount(paymentItem))
                                paidWithSeries.text = getString(R.string.deposit_on_order, "$currency on $paymentText")
                            } else {
                                // Without a stored card number, only the card type name follows
                                // the amount.
                                val currency = Currency(OrderPriceHelpers.getPaymentItemAmount(paymentItem))
                                paidWithSeries.text = getString(R.string.deposit_on_order, "$currency on ${paymentItem.creditCard.typeName}")
                            }
                        } else {
                            paidWithSeries!!.visibility = View.GONE
                        }
                    }
                    else -> {
                        paidWithSeries!!.visibility = View.GONE
                    }
                }
            }
        }
    }

    // This method pulls out initiation and membership fees so that we can display
    // only one item in the cart
    private fun filterOrderItems(currentWaitingOrderItems: ArrayList<Order.ItemBlock>): ArrayList<Order.ItemBlock> {
        // Returns a new list: every item whose type ID is neither 10 nor 11 comes first, in input
        // order, followed by one MembershipBlockItem per parentObjectID. The input list is not
        // changed. For [A(type 1), F(type 11, parent 7), I(type 10, parent 7), B(type 2)] the
        // result is [A, B, block(membershipFee=F, initiationFee=I)]. Blocks follow the HashMap's
        // key order, not input order.
        val waitingOrderItemsFiltered = ArrayList<Order.ItemBlock>()

        // This is to match up membership fee and initiation fee
        // key is parentObjectId
        // value is an array of membership initiation or membership fee
        val membershipsHash = HashMap<Long, ArrayList<Order.ItemBlock>>()

        for (item in currentWaitingOrderItems) {
            // getID()!! throws if any item has no type ID. Type 10 and 11 items are only grouped
            // here and never reach the filtered list on their own.
            if (item.type.getID()!! == 11 || item.type.getID()!! == 10) {

                // Check if membershipsHash already has an entry with the same parentObjectID
                if (membershipsHash.containsKey(item.billableItem.parentObjectID)) {
                    // If it does, add the item to that entry.
                    val membershipArray = membershipsHash[item.billableItem.parentObjectID]
                    membershipArray!!.add(item)
                } else {
                    // If it doesn't, create a new entry
                    val newMembershipArray = ArrayList<Order.ItemBlock>()
                    newMembershipArray.add(item)
                    // A parentObjectID seen for the first time gets its own list, so fee and
                    // initiation items that share a parent end up in one block.
                    membershipsHash[item.billableItem.parentObjectID] = newMembershipArray
                }
            } else {
                // All membership items should be filtered out
                waitingOrderItemsFiltered.add(item)
            }
        }
        // Takes the membershipsHash and sends data to waitingOrderItemsFiltered
        for (parentObjectID in membershipsHash.keys) {
            // A block is still built when its group lacks one of the two types; that fee is simply
            // left unset, and addView handles a block with only initiationFee or only
            // membershipFee.
            val membershipBlockItem = Order.MembershipBlockItem()
            // If two items of the same type share a parent, the later one replaces the earlier
            // through the setter, so only one of them is shown.
            for (item in membershipsHash[parentObjectID]!!) {

                // This is because the membershipFee has a type of 11, while initiation fee is not
                if (item.type.getID()!! == 11) {
                    membershipBlockItem.setMembershipFee(item)
                } else {
                    membershipBlockItem.setInitiationFee(item)
                }
            }

            // Send to our filtered array list
            waitingOrderItemsFiltered.add(membershipBlockItem)
        }
        // Callers get a fresh list each time, so the filtered result can be stored in data without
        // sharing the order's own items list.
        return waitingOrderItemsFiltered
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs on each attach, before onCreateView, so the shared setDefaultBackNavigation setup
        // is in place before the screen is drawn.
        setDefaultBackNavigation()
    }

    /**
     * Inflates ngp_review_payment_fragment and builds ReviewPaymentBinding by hand. Each lookup
     * first stores its resource ID in id; if findChildViewById returns null, return@run leaves the
     * block with id still naming the missing view, and the lines after the block throw. On success
     * the function returns the root from inside the run block, so the throw is reached only when a
     * view is missing.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false, so the view is returned unattached and the fragment framework
        // adds it to the container.
        val view = inflater.inflate(R.layout.ngp_review_payment_fragment, container, false)
        // Every required child view is looked up; the first missing one is reported by its resource name
        var id = R.id.applyPaymentButton
        // return@run exits only this lambda, not onCreateView, which lets the error path after it
        // read the last value of id.
        run {
            val applyPaymentButton = ViewBindings.findChildViewById<Button>(view, id) ?: return@run
            id = R.id.cc_tips_amount1
            val ccTipsAmount1 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.cc_tips_amount2
            val ccTipsAmount2 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.cc_tips_amount3
            val ccTipsAmount3 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.cc_tips_label1
            val ccTipsLabel1 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.cc_tips_label2
            val ccTipsLabel2 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.cc_tips_label3
            val ccTipsLabel3 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.cc_tips_label4
            // Some views are looked up only to require that they exist. Their results are
            // discarded because the binding constructor does not take them.
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.cc_tips_layout1
            val ccTipsLayout1 = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.cc_tips_layout2
            val ccTipsLayout2 = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.cc_tips_layout3
            val ccTipsLayout3 = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.cc_tips_layout4
            val ccTipsLayout4 = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.chargeAmountText
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.ngp_review_cart_balance_due_label
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.ngp_review_cart_balance_due_layout
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.ngp_review_cart_balance_due_value
            val ngpReviewCartBalanceDueValue = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.ngp_review_cart_deposit_paid_detail_list
            val ngpReviewCartDepositPaidDetailList = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.ngp_review_cart_deposit_paid_label
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.ngp_review_cart_deposit_paid_layout
            val ngpReviewCartDepositPaidLayout = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.ngp_review_cart_deposit_paid_value
            val ngpReviewCartDepositPaidValue = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.ngp_review_cart_discounts_label
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.ngp_review_cart_discounts_layout
            val ngpReviewCartDiscountsLayout = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.ngp_review_cart_discounts_value
            val ngpReviewCartDiscountsValue = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.ngp_review_cart_paid_layout
            val ngpReviewCartPaidLayout = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.ngp_review_cart_payment_amount_label
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.ngp_review_cart_payment_amount_layout
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.ngp_review_cart_payment_amount_value
            val ngpReviewCartPaymentAmountValue = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.ngp_review_cart_prices_layout
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.ngp_review_cart_sub_total_divider
            ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.ngp_review_cart_subtotal_label
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.ngp_review_cart_subtotal_layout
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.ngp_review_cart_subtotal_value
            val ngpReviewCartSubtotalValue = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.ngp_review_cart_tax_label
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.ngp_review_cart_taxes_layout
            val ngpReviewCartTaxesLayout = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.ngp_review_cart_taxes_list
            val ngpReviewCartTaxesList = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.ngp_review_cart_taxes_value
            val ngpReviewCartTaxesValue = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.ngp_review_cart_total_divider
            ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.ngp_review_cart_total_label
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.ngp_review_cart_total_layout
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.ngp_review_cart_total_tax_layout
            val ngpReviewCartTotalTaxLayout = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.ngp_review_cart_total_value
            val ngpReviewCartTotalValue = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.ngp_review_deposit_paid_icon
            val ngpReviewDepositPaidIcon = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.ngp_review_order_items_container
            val ngpReviewOrderItemsContainer = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.ngp_review_service_charge_label
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.ngp_review_service_charge_layout
            val ngpReviewServiceChargeLayout = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.ngp_review_service_charge_value
            val ngpReviewServiceChargeValue = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.ngp_review_tax_icon
            val ngpReviewTaxIcon = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.no_tip
            val noTip = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.receipt_layout
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.scrollView2
            ViewBindings.findChildViewById<ScrollView>(view, id) ?: return@run
            id = R.id.tipLayout
            val tipLayout = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.tipLayout1
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            // The inflated root must be a LinearLayout, or the cast throws ClassCastException. The
            // constructor arguments are positional, so adding or reordering a view here has to
            // match ReviewPaymentBinding's parameter order.
            _binding = ReviewPaymentBinding(view as LinearLayout, applyPaymentButton,
                    ccTipsAmount1, ccTipsAmount2, ccTipsAmount3, ccTipsLabel1, ccTipsLabel2,
                    ccTipsLabel3, ccTipsLayout1, ccTipsLayout2, ccTipsLayout3,
                    ccTipsLayout4, ngpReviewCartBalanceDueValue, ngpReviewCartDepositPaidDetailList,
                    ngpReviewCartDepositPaidLayout, ngpReviewCartDepositPaidValue,
                    ngpReviewCartDiscountsLayout, ngpReviewCartDiscountsValue, ngpReviewCartPaidLayout,
                    ngpReviewCartPaymentAmountValue, ngpReviewCartSubtotalValue,
                    ngpReviewCartTaxesLayout, ngpReviewCartTaxesList, ngpReviewCartTaxesValue,
                    ngpReviewCartTotalTaxLayout, ngpReviewCartTotalValue, ngpReviewDepositPaidIcon,
                    ngpReviewOrderItemsContainer, ngpReviewServiceChargeLayout,
                    ngpReviewServiceChargeValue, ngpReviewTaxIcon, noTip, tipLayout)
            return binding.root
        }
        // getResourceName turns the numeric ID into its package:type/name form, so the exception
        // names the missing view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the destroyed view hierarchy be collected while the fragment
        // instance stays on the back stack. Observers registered with viewLifecycleOwner are
        // removed when the view is destroyed, so they do not reach the cleared binding.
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
        // Loaded before any observer is registered, since the first delivery of the order runs
        // initTipAmounts, which dereferences paymentSettings with !!.
        paymentSettings = AppSession.dataBlock().paymentSettings
        // When at least one order item is not a type 7 cancellation fee, the screen renders
        // straight from the order. When every item is type 7, or there are none, it first asks the
        // view model for the appointment and waits for appointmentDetails. The emitted order
        // passed to this lambda is unused; each step re-reads the order from the view model.
        ngpViewModel.order.observe(viewLifecycleOwner) { it: Order ->
            if (isItemNotAppointmentCancellation()) {
                setOrderItems()
                updateCartTotal()
                initTipAmounts()
            } else {
                ngpViewModel.getAppointment()
            }
        }
        // The appointment details themselves are not read here. Their arrival only triggers the
        // same three render steps, which still draw from the order. Each step clears the
        // containers it fills, so rendering again after an update does not duplicate rows.
        ngpViewModel.appointmentDetails.observe(viewLifecycleOwner) {
            setOrderItems()
            updateCartTotal()
            initTipAmounts()
        }
        // Changes the apply button text to the confirm string only when the order cannot take a
        // tip and the entry type is READER. The text is not set back when either condition later
        // changes.
        ngpViewModel.paymentType.observe(viewLifecycleOwner) {
            if (!ClosedOrderUtils.getNgpOrderValue(ngpViewModel).canAddTip()) {
                if (it == CreditCardEntryType.READER) {
                    // No supported tip types. Change the confirm button if it's reader payments.
                    binding.applyPaymentButton.setText(R.string.confirm)
                }
            }
        }
        // Mirrors the amount to be charged into the payment amount row, using the emitted value's
        // toString.
        ngpViewModel.paymentAmount.observe(viewLifecycleOwner) {
            binding.ngpReviewCartPaymentAmountValue.text = it.toString()
        }
    }

    /**
     * Picks the next screen from paymentType's current value: READER goes to the reader payment
     * screen, and every other value, including null, goes to the process payment screen.
     * tipClickListener writes paymentTip before calling this, and the apply button calls it
     * without setting a tip.
     */
    private fun confirmTip() {
        if (ngpViewModel.paymentType.value == CreditCardEntryType.READER) {
            NavHostFragment.findNavController(this).navigate(ReviewPaymentWithTipFragmentDirections.actionReviewPaymentWithTipFragmentToReaderPaymentFragment())
        } else {
            NavHostFragment.findNavController(this).navigate(ReviewPaymentWithTipFragmentDirections.actionReviewPaymentWithTipFragmentToProcessPaymentFragment())
        }
    }

    /**
     * Picks between two ways to continue. When tips are enabled in the payment settings and the
     * order canAddTip, it shows the tip row, fills three preset amounts and wires
     * tipClickListener, so tapping a tip both chooses it and moves on. Otherwise it shows the
     * apply button, whose click calls confirmTip without touching paymentTip. Listeners are
     * replaced, not stacked, when an order update runs this again.
     */
    private fun initTipAmounts() {

        // Should only show tips if tips are enabled
        // and order allows tips to be paid on
        if (paymentSettings!!.isTipsEnabled && ClosedOrderUtils.getNgpOrderValue(ngpViewModel).canAddTip()) {
            binding.tipLayout.visibility = View.VISIBLE
            // Display tip amounts from order options
            tipAmountsFromOrder = ClosedOrderUtils.getNgpOrderValue(ngpViewModel).preCalculatedTipOptions.sortPreCalculatedTips().takeLast(3)
            binding.ccTipsAmount1.text = Currency(tipAmountsFromOrder!![0].tipAmount.amountDouble!!).toString()
            // The label is the option's percentAmount followed by a percent sign, so a
            // percentAmount of 18 shows as "18%".
            binding.ccTipsLabel1.text = "${tipAmountsFromOrder!![0].percentAmount}%"
            binding.ccTipsAmount2.text = Currency(tipAmountsFromOrder!![1].tipAmount.amountDouble!!).toString()
            binding.ccTipsLabel2.text = "${tipAmountsFromOrder!![1].percentAmount}%"
            binding.ccTipsAmount3.text = Currency(tipAmountsFromOrder!![2].tipAmount.amountDouble!!).toString()
            binding.ccTipsLabel3.text = "${tipAmountsFromOrder!![2].percentAmount}%"

            binding.ccTipsLayout1.setOnClickListener(tipClickListener)
            binding.ccTipsLayout2.setOnClickListener(tipClickListener)
            binding.ccTipsLayout3.setOnClickListener(tipClickListener)
            binding.ccTipsLayout4.setOnClickListener(tipClickListener)
            binding.noTip.setOnClickListener(tipClickListener)
        } else {
            binding.applyPaymentButton.visibility = View.VISIBLE
            binding.applyPaymentButton.setOnClickListener { confirmTip() }
        }
    }

    /**
     * Returns true as soon as one item has a null type ID or a type ID other than 7. It returns
     * false when items is null, empty or made only of type 7 items. For types [7, 7] it returns
     * false and the observer asks for the appointment; for [7, 1] it returns true at the second
     * item.
     */
    private fun isItemNotAppointmentCancellation(): Boolean {
        if (ClosedOrderUtils.getNgpOrderValue(ngpViewModel).items != null) {
            for (item in ClosedOrderUtils.getNgpOrderValue(ngpViewModel).items!!) {
                if (item.type.getID() == null || item.type.getID() != 7) {
                    return true
                }
            }
        }
        return false
    }

    private fun setOrderItems() {
        // The order's items are taken as a non-null ArrayList. filterOrderItems merges membership
        // fee and initiation items before any row is drawn.
        val orderItems: ArrayList<Order.ItemBlock> = ClosedOrderUtils.getNgpOrderValue(ngpViewModel).items
        data = filterOrderItems(orderItems)
        // Old rows are removed first because this runs on every order or appointment update, and
        // addView only appends.
        binding.ngpReviewOrderItemsContainer.removeAllViews()
        for (item in data!!)
            addView(item, binding.ngpReviewOrderItemsContainer)
    }

    /**
     * Fills every price row under the cart from the current order. Subtotal and discount are
     * summed here from the order's unfiltered items list, while balance due, total, service charge
     * and tax values come straight from fields on the order. It then rebuilds the tax list and the
     * earlier-payments list and wires their expand and collapse toggles.
     */
    private fun updateCartTotal() {
        // Kept nullable here; the !! at the total row below throws if the order has no final total
        // amount.
        val finalTotal = ClosedOrderUtils.getNgpOrderValue(ngpViewModel).finalTotal.amountDouble

        //Display balance after reserved payment is applied
        binding.ngpReviewCartBalanceDueValue.text = ClosedOrderUtils.getNgpOrderValue(ngpViewModel).amountsInfo.remainingBalanceAfterReservedPayment.toString()
        var discountTotal = 0.0
        var productTotal = 0.0
        // The loop iterates order.items directly, not the filtered data list, so a
        // MembershipBlockItem is met here only if the order's own list already contains one.
        for (item in ClosedOrderUtils.getNgpOrderValue(ngpViewModel).items) {
            // For a block, it adds each fee's price (final when overridden, original otherwise)
            // and both discounts, with no quantity factor. Both fees must be present, since both
            // are read and unwrapped with !!.
            if (item is Order.MembershipBlockItem) {
                val membershipBlockItem = item
                val initiationDiscount: Double?
                val membershipDiscount: Double?
                var initiationTotal: Double?
                val membershipTotal: Double?
                initiationDiscount = membershipBlockItem.initiationFee.billableItem.dynamicPrice.discount.amountDouble
                membershipDiscount = membershipBlockItem.membershipFee.billableItem.dynamicPrice.discount.amountDouble
                initiationTotal = if (membershipBlockItem.initiationFee.billableItem.dynamicPrice.isFinalPriceOverriden) {
                    membershipBlockItem.initiationFee.billableItem.dynamicPrice.finalPrice.amountDouble
                } else {
                    membershipBlockItem.initiationFee.billableItem.dynamicPrice.originalPrice.amountDouble
                }
                membershipTotal = if (membershipBlockItem.membershipFee.billableItem.dynamicPrice.isFinalPriceOverriden) {
                    membershipBlockItem.membershipFee.billableItem.dynamicPrice.finalPrice.amountDouble
                } else {
                    membershipBlockItem.membershipFee.billableItem.dynamicPrice.originalPrice.amountDouble
                }
                // Example: an initiation price of 50.0 and a membership price of 30.0 add 80.0 to
                // the subtotal.
                initiationTotal = initiationTotal!! + membershipTotal!!
                discountTotal += initiationDiscount!! + membershipDiscount!!
                productTotal += initiationTotal
            } else {
                // Every other item adds quantity times its discount to the discount total. For
                // quantity 2, original price 25.0, discount 5.0 and no override, the subtotal
                // grows by 50.0 and the discount total by 10.0.
                val discount = item.dynamicPrice.discount.amountDouble!!
                discountTotal += item.quantity * discount
                // Items of type 15 still count toward discounts but add nothing to the subtotal.
                if (item.type.getID() == null || item.type.getID() != 15)
                    productTotal += item.quantity * if (item.dynamicPrice.isFinalPriceOverriden) item.dynamicPrice.finalPrice.amountDouble!! else item.dynamicPrice.originalPrice.amountDouble!!
            }
        }
        // The discounts row appears only for a positive total, so a zero or negative sum hides it.
        if (discountTotal > 0) {
            binding.ngpReviewCartDiscountsLayout.visibility = View.VISIBLE
            binding.ngpReviewCartDiscountsValue.text = getString(R.string.discount_amount, Currency(discountTotal).toString())
        } else {
            binding.ngpReviewCartDiscountsLayout.visibility = View.GONE
        }

        //Display service charge
        if (ClosedOrderUtils.getNgpOrderValue(ngpViewModel).serviceCharge.amountDouble > 0) {
            binding.ngpReviewServiceChargeLayout.visibility = View.VISIBLE
            binding.ngpReviewServiceChargeValue.text = Currency(ClosedOrderUtils.getNgpOrderValue(ngpViewModel).serviceCharge.amountDouble).toString()
        } else {
            binding.ngpReviewServiceChargeLayout.visibility = View.GONE
        }
        OrderPriceHelpers.setCurrencyText(productTotal, binding.ngpReviewCartSubtotalValue)
        // The displayed total is the order's finalTotal, not a sum of the rows above it.
        binding.ngpReviewCartTotalValue.text = Currency(finalTotal!!).toString()
        // The run block lets return@run skip attaching the tax toggle when there are no taxes,
        // while the payments section after it still runs.
        run {
            // Because && binds tighter than ||, the section is shown when the order has at least
            // one tax item or a service charge tax above zero.
            if (ClosedOrderUtils.getNgpOrderValue(ngpViewModel).orderTaxItems != null && ClosedOrderUtils.getNgpOrderValue(ngpViewModel).orderTaxItems.size > 0 || ClosedOrderUtils.getNgpOrderValue(ngpViewModel).serviceChargeTax.amountDouble > 0) {
                binding.ngpReviewCartTaxesLayout.visibility = View.VISIBLE
                // Three cases follow. With tax items and no service charge tax, the header shows
                // totalTaxesRounded and the list has one row per tax item. With service charge tax
                // and no tax items, the header shows the service charge tax and the list has a
                // single service row. With both, the header shows totalTaxesRounded and the list
                // has the tax item rows followed by one service row.
                if (ClosedOrderUtils.getNgpOrderValue(ngpViewModel).serviceChargeTax.amountDouble == 0.0 && ClosedOrderUtils.getNgpOrderValue(ngpViewModel).orderTaxItems != null && ClosedOrderUtils.getNgpOrderValue(ngpViewModel).orderTaxItems.size > 0) {
                    binding.ngpReviewCartTaxesValue.text = Currency(ClosedOrderUtils.getNgpOrderValue(ngpViewModel).totalTaxesRounded.amountDouble!!).toString()
                    // Clearing first keeps repeated renders from stacking rows. item!! throws on a
                    // null entry in orderTaxItems.
                    binding.ngpReviewCartTaxesList.removeAllViews()
                    for (item in ClosedOrderUtils.getNgpOrderValue(ngpViewModel).orderTaxItems) {
                        addTaxesView(item!!, binding.ngpReviewCartTaxesList)
                    }
                } else if (ClosedOrderUtils.getNgpOrderValue(ngpViewModel).serviceChargeTax.amountDouble > 0 && (ClosedOrderUtils.getNgpOrderValue(ngpViewModel).orderTaxItems == null || ClosedOrderUtils.getNgpOrderValue(ngpViewModel).orderTaxItems.size <= 0)) {
                    binding.ngpReviewCartTaxesValue.text = Currency(ClosedOrderUtils.getNgpOrderValue(ngpViewModel).serviceChargeTax.amountDouble!!).toString()
                    binding.ngpReviewCartTaxesList.removeAllViews()
                    addServiceTaxesView(binding.ngpReviewCartTaxesList)
                } else {
                    binding.ngpReviewCartTaxesValue.text = Currency(ClosedOrderUtils.getNgpOrderValue(ngpViewModel).totalTaxesRounded.amountDouble!!).toString()
                    binding.ngpReviewCartTaxesList.removeAllViews()
                    for (item in ClosedOrderUtils.getNgpOrderValue(ngpViewModel).orderTaxItems) {
                        addTaxesView(item!!, binding.ngpReviewCartTaxesList)
                    }
                    addServiceTaxesView(binding.ngpReviewCartTaxesList)
                }
            } else {
                binding.ngpReviewCartTaxesLayout.visibility = View.GONE
                return@run
            }
            // Tapping the total tax row flips the tax list between shown and hidden and swaps the
            // chevron to match. What the first tap does depends on the list's starting visibility
            // in the layout.
            binding.ngpReviewCartTotalTaxLayout.setOnClickListener {
                if (binding.ngpReviewCartTaxesList.visibility == View.GONE) {
                    binding.ngpReviewTaxIcon.setImageResource(R.drawable.ic_chevron_down_blue)
                    binding.ngpReviewCartTaxesList.visibility = View.VISIBLE
                } else {
                    binding.ngpReviewTaxIcon.setImageResource(R.drawable.ic_chevron_forward)
                    binding.ngpReviewCartTaxesList.visibility = View.GONE
                }
            }
        }
        // The earlier-payments section is hidden when the order's payment has no items; otherwise
        // it shows a total and a detail list.
        if (ClosedOrderUtils.getNgpOrderValue(ngpViewModel).payment.paymentItems == null || ClosedOrderUtils.getNgpOrderValue(ngpViewModel).payment.paymentItems.size <= 0) {
            binding.ngpReviewCartPaidLayout.visibility = View.GONE
        } else {
            binding.ngpReviewCartPaidLayout.visibility = View.VISIBLE
            // The total adds the amount of every payment item whose method ID is neither 5 nor 10.
            // For a card payment of 20.0 and a method 5 payment of 15.0, the total shown is 20.0;
            // method 5 and 10 payments appear only in the count rows below.
            var totalPayments = 0.0
            for (paymentItem in OrderPriceHelpers.getPaymentItemIterator(ClosedOrderUtils.getNgpOrderValue(ngpViewModel))) {
                if (paymentItem.method.getID() != 5 && paymentItem.method.getID() != 10) {
                    val amountOfPaymentItem = paymentItem.amount.amountDouble
                    totalPayments += amountOfPaymentItem
                }
            }
            OrderPriceHelpers.setCurrencyText(totalPayments, binding.ngpReviewCartDepositPaidValue)
            binding.ngpReviewCartDepositPaidDetailList.removeAllViews()
            // Each scan stops at its first hit, so at most one summary row is added for method 5
            // and one for method 10, however many such payments exist.
            var hasSeries = false
            for (paymentItem in OrderPriceHelpers.getPaymentItemIterator(ClosedOrderUtils.getNgpOrderValue(ngpViewModel))) {
                if (paymentItem.method.getID() == 5) {
                    hasSeries = true
                    break
                }
            }
            var hasMemberships = false
            for (paymentItem in OrderPriceHelpers.getPaymentItemIterator(ClosedOrderUtils.getNgpOrderValue(ngpViewModel))) {
                if (paymentItem.method.getID() == 10) {
                    hasMemberships = true
                    break
                }
            }
            // Summary rows go in first, then one row per remaining payment item in iterator order.
            if (hasSeries) {
                addPaidAmountSeriesView(binding.ngpReviewCartDepositPaidDetailList)
            }
            if (hasMemberships) {
                addPaidAmountMembershipView(binding.ngpReviewCartDepositPaidDetailList)
            }
            for (paymentItem in OrderPriceHelpers.getPaymentItemIterator(ClosedOrderUtils.getNgpOrderValue(ngpViewModel))) {
                // paymentItem!! throws on a null element from the iterator.
                if (paymentItem.method.getID() != 5 && paymentItem.method.getID() != 10) addPaidAmountView(paymentItem!!,
                        binding.ngpReviewCartDepositPaidDetailList)
            }
            // Works like the tax toggle but checks for VISIBLE, so a list that starts hidden
            // expands on the first tap.
            binding.ngpReviewCartDepositPaidLayout.setOnClickListener {
                if (binding.ngpReviewCartDepositPaidDetailList.visibility == View.VISIBLE) {
                    binding.ngpReviewDepositPaidIcon.setImageResource(R.drawable.ic_chevron_forward)
                    binding.ngpReviewCartDepositPaidDetailList.visibility = View.GONE
                } else {
                    binding.ngpReviewDepositPaidIcon.setImageResource(R.drawable.ic_chevron_down_blue)
                    binding.ngpReviewCartDepositPaidDetailList.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Appends one tax line for orderTaxItem to viewGroup, combining its amount, name and rate
     * through the closed_order_tax_format string.
     */
    fun addTaxesView(orderTaxItem: OrderTaxItem, viewGroup: ViewGroup) {
        val inflater = LayoutInflater.from(viewGroup.context)
        val taxesView = inflater.inflate(R.layout.order_complete_taxes_list_item, viewGroup, false)
        val taxNameTextView = taxesView.findViewById<View>(R.id.tax_name) as TextView
        var taxRate = ""
        // When getLocationPosVersionId returns 2, the item's own rate string is used as is. For
        // any other value, the numeric taxItemRate gets a percent sign, so 8.25 shows as "8.25%".
        if (OrderPriceHelpers.getLocationPosVersionId() == 2L) {
            taxRate = orderTaxItem.rate
        } else {
            taxRate = orderTaxItem.taxItemRate.toString() + "%"
        }
        taxNameTextView.text = getString(R.string.closed_order_tax_format, orderTaxItem.amount.toString(), orderTaxItem.name, taxRate)
        viewGroup.addView(taxesView)
    }

    /**
     * Appends the single service charge tax line. The amount is the order's serviceChargeTax, and
     * the rate is serviceChargeTaxRate followed by a percent sign, both filled into
     * service_tax_format.
     */
    fun addServiceTaxesView(viewGroup: ViewGroup) {
        val inflater = LayoutInflater.from(viewGroup.context)
        val taxesView = inflater.inflate(R.layout.order_complete_taxes_list_item, viewGroup, false)
        val taxNameTextView = taxesView.findViewById<View>(R.id.tax_name) as TextView
        val serviceTaxRate = ClosedOrderUtils.getNgpOrderValue(ngpViewModel).serviceChargeTaxRate.toString() + "%"
        taxNameTextView.text = getString(R.string.service_tax_format, Currency(ClosedOrderUtils.getNgpOrderValue(ngpViewModel).serviceChargeTax.amountDouble).toString(), serviceTaxRate)
        viewGroup.addView(taxesView)
    }

    /**
     * Appends one line to the payments detail list for a payment whose method is neither 5 nor 10.
     * The wording depends on the method ID: 1 names the card; 2 names a custom method, a gift card
     * or the method; 3 names a custom method or the method with an optional check number; 4 and 11
     * name a custom method or the method; any other ID is described only when getPosVersionId is 1
     * and the ID is 7. The row is added even when no branch set a text, and then shows empty.
     */
    private fun addPaidAmountView(paymentItem: PaymentItem, paidAmountsView: ViewGroup) {
        val inflater = LayoutInflater.from(paidAmountsView.context)
        val paidAmountView = inflater.inflate(R.layout.order_paid_amount_list_item, paidAmountsView, false)
        val paidAmountTextView = paidAmountView.findViewById<View>(R.id.paid_amount) as TextView
        var paidAmountString = ""
        when (paymentItem.method.getID()) {
            // Uses the same last-four rule as the deposit line: a 16-character number shows
            // characters 12 to 15, and a number shorter than four characters makes substring
            // throw.
            1 -> if (paymentItem.creditCard.number != null) {
                val size = paymentItem.creditCard.number.length
                val ccLastFour = paymentItem.creditCard.number.substring(size - 4)
                val paymentText = paymentItem.creditCard.typeName + " *" + ccLastFour
                paidAmountString = Currency(OrderPriceHelpers.getPaymentItemAmount(paymentItem)).toString() + " on " + paymentText
            } else paidAmountString = Currency(OrderPriceHelpers.getPaymentItemAmount(paymentItem)).toString() + " on " + paymentItem.creditCard.typeName
            2 -> if (paymentItem.customPaymentMethodID != null) {
                // Custom payment methods from the payment settings are matched by
                // customPaymentMethodID. There is no break, so the last match wins, and with no
                // match the text stays empty.
                for (customPaymentMethod in OrderPriceHelpers.getCustomPaymentMethodIterator(paymentSettings)) {
                    if (paymentItem.customPaymentMethodID == customPaymentMethod.customPaymentMethodID) paidAmountString = Currency(
                            OrderPriceHelpers.getPaymentItemAmount(paymentItem)).toString() + " on " + customPaymentMethod.name
                }
            } else if (paymentItem.giftCertificate.isGiftCard) paidAmountString = if (paymentItem.giftCertificate.number != null) Currency(
                    OrderPriceHelpers.getPaymentItemAmount(paymentItem)).toString() + " on " + getString(R.string.gift_card) + "\n#" + paymentItem.giftCertificate.number else Currency(
                    OrderPriceHelpers.getPaymentItemAmount(paymentItem)).toString() + " on " + getString(R.string.gift_card) else paidAmountString = if (paymentItem.giftCertificate.number != null) Currency(
                    OrderPriceHelpers.getPaymentItemAmount(paymentItem)).toString() + " on " + paymentItem.method.name + "\n#" + paymentItem.giftCertificate.number else Currency(
                    OrderPriceHelpers.getPaymentItemAmount(paymentItem)).toString() + " on " + paymentItem.method.name
            3 -> if (paymentItem.customPaymentMethodID != null) {
                for (customPaymentMethod in OrderPriceHelpers.getCustomPaymentMethodIterator(paymentSettings)) {
                    if (paymentItem.customPaymentMethodID == customPaymentMethod.customPaymentMethodID) paidAmountString = Currency(
                            OrderPriceHelpers.getPaymentItemAmount(paymentItem)).toString() + " on " + customPaymentMethod.name
                }
            } else paidAmountString = if (paymentItem.check.checkNumber != null) Currency(OrderPriceHelpers.getPaymentItemAmount(paymentItem)).toString() + " via " + paymentItem.method.name + ": " + paymentItem.check.checkNumber else Currency(
                    OrderPriceHelpers.getPaymentItemAmount(paymentItem)).toString() + " via " + paymentItem.method.name
            4, 11 -> {
                if (paymentItem.customPaymentMethodID != null) {
                    for (customPaymentMethod in OrderPriceHelpers.getCustomPaymentMethodIterator(paymentSettings)) {
                        if (paymentItem.customPaymentMethodID == customPaymentMethod.customPaymentMethodID) paidAmountString = Currency(
                                OrderPriceHelpers.getPaymentItemAmount(paymentItem)).toString() + " on " + customPaymentMethod.name
                    }
                } else paidAmountString = Currency(OrderPriceHelpers.getPaymentItemAmount(paymentItem)).toString() + " in " + paymentItem.method.name
            }
            else -> {
                run {
                    // This branch checks getPosVersionId, not the getLocationPosVersionId used
                    // elsewhere in this class. Only method 7 gets a text here, built from the
                    // credit account type name.
                    if (OrderPriceHelpers.getPosVersionId() == 1L) {
                        when (paymentItem.method.getID()) {
                            7 -> {
                                paidAmountString = Currency(OrderPriceHelpers.getPaymentItemAmount(paymentItem)).toString() + " on " + paymentItem.creditAccount.type.name
                            }
                        }

                    }
                }
            }
        }
        paidAmountTextView.text = paidAmountString
        paidAmountsView.addView(paidAmountView)
    }

    /**
     * Adds one summary line for method 5 payments. It counts the items that carry a
     * customerSeries.seriesID and shows the seriesName of the last method 5 item met, even one
     * without a series ID. For three method 5 items of which two have series IDs, the count shown
     * is 2. paidAmountString is an Int count passed as text.
     */
    private fun addPaidAmountSeriesView(paidAmountsView: ViewGroup) {
        val inflater = LayoutInflater.from(paidAmountsView.context)
        val paidAmountView = inflater.inflate(R.layout.order_paid_amount_list_item, paidAmountsView, false)
        val paidAmountTextView = paidAmountView.findViewById<View>(R.id.paid_amount) as TextView
        var paidAmountString = 0
        var seriesName = ""
        for (paymentItem in OrderPriceHelpers.getPaymentItemIterator(ClosedOrderUtils.getNgpOrderValue(ngpViewModel))) {
            when (paymentItem.method.getID()) {
                5 -> {
                    if (paymentItem.customerSeries.seriesID != null) paidAmountString++
                    seriesName = paymentItem.seriesName
                }
            }
        }
        paidAmountTextView.text = getString(R.string.series_memberships_paid_items, paidAmountString.toString(), seriesName)
        paidAmountsView.addView(paidAmountView)
    }

    /**
     * Builds the same kind of summary for method 10 payments: it counts items whose membership
     * benefit has a customerMembershipID and shows the level name of the last method 10 item met.
     */
    private fun addPaidAmountMembershipView(paidAmountsView: ViewGroup) {
        val inflater = LayoutInflater.from(paidAmountsView.context)
        val paidAmountView = inflater.inflate(R.layout.order_paid_amount_list_item, paidAmountsView, false)
        val paidAmountTextView = paidAmountView.findViewById<View>(R.id.paid_amount) as TextView
        var paidAmountString = 0
        var membershipLevel = ""
        for (paymentItem in OrderPriceHelpers.getPaymentItemIterator(ClosedOrderUtils.getNgpOrderValue(ngpViewModel))) {
            when (paymentItem.method.getID()) {
                10 -> {
                    if (paymentItem.customerMembershipBenefit.customerMembershipID != null) paidAmountString++
                    membershipLevel = paymentItem.customerMembershipBenefit.levelName
                }
            }
        }
        paidAmountTextView.text = getString(R.string.series_memberships_paid_items, paidAmountString.toString(), membershipLevel)
        paidAmountsView.addView(paidAmountView)
    }

    /**
     * Adds one special line under a cart row: the coupon code, then " special", then, only when
     * quantity times the special's discount is above zero, the minus label and that amount in
     * parentheses. For quantity 2 and a discount of 5.0, the suffix shows 10.0 formatted as
     * Currency. The list becomes visible as soon as a line is added, and item!! throws for a null
     * item.
     */
    private fun createSpecialsView(specialsBlock: Order.SpecialsBlock, itemSpecialsList: LinearLayout, item: Order.ItemBlock?) {
        val inflater = LayoutInflater.from(context)
        val specialsView = inflater.inflate(R.layout.cart_specials_row, itemSpecialsList, false)
        val specialsName = specialsView.findViewById<TextView>(R.id.cartSpecials)
        val discountAmount = specialsBlock.discountAmount.amountDouble
        val currencyTotalAmount = Currency(item!!.quantity.toDouble() * discountAmount)
        OrderPriceHelpers.setConcatenatedText(specialsBlock.special.couponCode, " special", if (currencyTotalAmount.amountDouble > 0) " (" + getString(R.string.Global_Minus) + " " + currencyTotalAmount.toString() + ")" else "", specialsName)
        itemSpecialsList.visibility = View.VISIBLE
        itemSpecialsList.addView(specialsView)
    }

    /**
     * Inflates one cart_group_row for item and appends it to viewGroup. Optional lines start
     * hidden; a membership block and a regular item then take separate paths, and regular items
     * branch again on type ID for name, price and provider lines. Some branches add the row and
     * return early, and the rest reach the single addView at the end, so each call adds the row
     * once.
     */
    fun addView(item: Order.ItemBlock?, viewGroup: ViewGroup) {

        // Setup views based on item type
        val cartItemsView = LayoutInflater.from(context).inflate(R.layout.cart_group_row, viewGroup, false) as LinearLayout
        val productName = cartItemsView.findViewById<TextView>(R.id.productNameCart)
        val productChildName = cartItemsView.findViewById<TextView>(R.id.productChildNameCart)
        val itemSpecialsList = cartItemsView.findViewById<LinearLayout>(R.id.cart_item_specials_list)
        val membershipInitiationLayout = cartItemsView.findViewById<LinearLayout>(R.id.membership_initiation_layout)
        val membershipDefaultLayout = cartItemsView.findViewById<LinearLayout>(R.id.membership_default_layout)
        val membershipCartInitiationFee = cartItemsView.findViewById<TextView>(R.id.membership_cart_initiation_fee)
        val oldInitiationFee = cartItemsView.findViewById<TextView>(R.id.old_initiation_fee)
        val membershipCartDefaultFee = cartItemsView.findViewById<TextView>(R.id.membership_cart_default_fee)
        val oldDefaultFee = cartItemsView.findViewById<TextView>(R.id.old_default_fee)
        val membershipCommissionTo = cartItemsView.findViewById<TextView>(R.id.membership_commission_to)
        val paidWithSeries = cartItemsView.findViewById<TextView>(R.id.payment_applied)
        val secondProviderName = cartItemsView.findViewById<TextView>(R.id.service_provider_2)
        val productTotal = cartItemsView.findViewById<TextView>(R.id.productTotalCart)
        val oldProductTotal = cartItemsView.findViewById<TextView>(R.id.oldProductTotal)
        val productQty = cartItemsView.findViewById<TextView>(R.id.productQuantityCart)
        // NOTE: this does not seem to be in use
        cartItemsView.findViewById<View>(R.id.border)
        val refundStatus = cartItemsView.findViewById<TextView>(R.id.closed_refund_status)
        var specialsBlockArray = ArrayList<Order.SpecialsBlock>()
        // employeeList is refreshed for every row, so names follow the session's current data
        // block.
        val dataBlock: DataBlock = AppSession.dataBlock()
        employeeList = dataBlock.currentEmployees

        // Every optional line is hidden before the branches, so each branch only has to show the
        // lines it uses.
        productChildName.visibility = View.GONE
        membershipCartDefaultFee.visibility = View.GONE
        membershipCartInitiationFee.visibility = View.GONE
        oldProductTotal.visibility = View.GONE
        oldDefaultFee.visibility = View.GONE
        oldInitiationFee.visibility = View.GONE
        membershipCommissionTo.visibility = View.GONE
        membershipInitiationLayout.visibility = View.GONE
        membershipDefaultLayout.visibility = View.GONE
        refundStatus.visibility = View.GONE
        productQty.visibility = View.GONE

        // Associate item and view for later use
        cartItemsView.tag = item
        var isMembership = false
        var employeeID: Long? = null
        var basicItem: Order.ItemBlock? = null
        // For a block, specials from both fees are collected. basicItem ends as the membership fee
        // when both fees exist, because it is assigned second, and its quantity then scales every
        // special on this row.
        if (item is Order.MembershipBlockItem) {
            val membershipBlockItem = item
            isMembership = true
            specialsBlockArray = ArrayList()
            if (membershipBlockItem.initiationFee != null) {
                specialsBlockArray.addAll(membershipBlockItem.initiationFee.billableItem.specialsApplied)
                basicItem = membershipBlockItem.initiationFee
            }
            if (membershipBlockItem.membershipFee != null) {
                specialsBlockArray.addAll(membershipBlockItem.membershipFee.billableItem.specialsApplied)
                basicItem = membershipBlockItem.membershipFee
            }
        } else {
            // Regular items take their specials from dynamicPrice, while membership fees take
            // theirs from billableItem.
            specialsBlockArray = item!!.dynamicPrice.specialsBlockArray
        }

        // This is our quantity textview. We will display this only if pos version id is 1
        if (OrderPriceHelpers.getLocationPosVersionId() == 1L) {
            // We don't put this on our membership item
            if (!isMembership && item!!.quantity != null && item.quantity.toDouble() > 1) {
                productQty.visibility = View.VISIBLE
                productQty.text = getString(R.string.quantityFormat, item.quantity!!.toInt().toString())
            }
        }
        // Each special gets its own line. Membership rows pass basicItem, so the quantity comes
        // from an actual fee item rather than from the block.
        for (specialsBlock in specialsBlockArray) {
            if (!isMembership) {
                createSpecialsView(specialsBlock, itemSpecialsList, item)
            } else {
                createSpecialsView(specialsBlock, itemSpecialsList, basicItem)
            }
        }
        // Only regular items get the payment-applied line, the previous-price line and the
        // provider or commission line built in this block.
        if (!isMembership) {
            displayPaidWithSeriesOrMemberships(item, paidWithSeries)
            if (OrderPriceHelpers.isFinalPriceOverridden(item!!)) {
                // When the helper returns a non-null value, the previous total is the original
                // price times quantity: an original price of 40.0 and quantity 2 show 80.0.
                if (OrderPriceHelpers.setVisibilityAndGetPrice(oldProductTotal, View.VISIBLE, item) != null) {
                    val finalPriceAmount = item.billableItem.dynamicPrice.originalPrice.amountDouble
                    val newFinalPriceAmount = finalPriceAmount * item.quantity
                    oldProductTotal.text = Currency(newFinalPriceAmount).toString()
                }
            } else {
                oldProductTotal.visibility = View.GONE
            }
            if (!isMembership) {
                // A commission employee, when set, takes precedence over the item's own employee.
                if (item.commissionToEmployeeID != null) {
                    employeeID = item.commissionToEmployeeID
                } else {
                    employeeID = item.employeeID
                }
                if (employeeID != null) {
                    // If no employee in the list has that ID, the line stays hidden.
                    val employee = employeeList!!.find { it.getID() == employeeID }
                    if (employee != null) {
                        membershipCommissionTo.visibility = View.VISIBLE
                        // If employee is active, show where they assign their name to
                        val firstName = employee.firstName
                        val lastName = employee.lastName
                        // Service items whose type is neither 13 nor 4 read as the service
                        // provider; other service types and all non-service items read as a
                        // commission.
                        if (item.isService) {
                            if (item.type.getID() == null || item.type.getID() != 13 && item.type.getID() != 4) {
                                membershipCommissionTo.text = getString(R.string.service_provider_employee, "$firstName $lastName")
                            } else if (item.type.getID() == null || item.type.getID() != 13) {
                                membershipCommissionTo.text = getString(R.string.commission_to_employee, "$firstName $lastName")
                            } else {
                                membershipCommissionTo.text = getString(R.string.commission_to_employee, "$firstName $lastName")
                            }
                        } else {
                            membershipCommissionTo.text = getString(R.string.commission_to_employee, "$firstName $lastName")
                        }
                    }
                } else if (item.isService) {
                    //Display unassigned only if it's a service
                    if (item.type.getID() == null || item.type.getID() != 13 && item.type.getID() != 4) {
                        // When no employee is set, only service items of types other than 13 and 4
                        // show the unassigned text; the others stay hidden.
                        membershipCommissionTo.visibility = View.VISIBLE
                        membershipCommissionTo.text = getString(R.string.service_provider_unassigned)
                    } else if (item.type.getID() == null || item.type.getID() != 13) {
                        membershipCommissionTo.visibility = View.GONE
                    } else {
                        membershipCommissionTo.visibility = View.GONE
                    }
                } else {
                    //Hide anything that isn't a service.
                    membershipCommissionTo.visibility = View.GONE
                }
            }
        }
        var totalPrice = 0.0
        if (isMembership) {
            val membershipBlockItem = item as Order.MembershipBlockItem
            val initiationFee = membershipBlockItem.initiationFee
            val membershipFee = membershipBlockItem.membershipFee
            var curMembership: Membership? = null
            var paymentFrequencySuffix = ""
            // Looks up the membership definition by parentObjectID, using the initiation fee when
            // present and the membership fee otherwise.
            for (membership in (OrderPriceHelpers.requireMemberships(posViewModel) as NetworkResult<ArrayList<Membership>>).data!!) {
                if (initiationFee != null) {
                    if (membership.getiD() == initiationFee.billableItem.parentObjectID) {
                        curMembership = membership
                        break
                    }
                } else {
                    if (membership.getiD() == membershipFee.billableItem.parentObjectID) {
                        curMembership = membership
                        break
                    }
                }
            }
            // The cast throws if no membership matched, so the membership list must contain the
            // block's parent.
            val currentMembership = curMembership as Membership

            // Picks the suffix after the membership price: none when there is no membership fee,
            // the one-time-payment string when paymentFrequencyType has ID 1, and the
            // first-payment string for any other frequency.
            if (membershipFee == null) {
                paymentFrequencySuffix = ""
            } else if (currentMembership.paymentFrequencyType.getID() == 1L) {
                paymentFrequencySuffix = getString(R.string.one_time_payment_closed_order)
            } else {
                paymentFrequencySuffix = getString(R.string.first_payment)
            }
            // The block's commissionToEmployeeID only decides which field to read; the ID itself
            // comes from the fees. The initiation fee is read last, so it wins when both fees
            // exist.
            if (membershipBlockItem.commissionToEmployeeID != null) {
                //If commission employee is selected, use that employee
                if (membershipFee != null) {
                    employeeID = membershipFee.commissionToEmployeeID
                }
                if (initiationFee != null) {
                    employeeID = initiationFee.commissionToEmployeeID
                }
            } else {
                if (membershipFee != null) {
                    employeeID = membershipFee.employeeID
                }
                if (initiationFee != null) {
                    employeeID = initiationFee.employeeID
                }
            }
            // Three layouts follow: membership fee only, initiation fee only, or both fees. The
            // block must have at least one fee, since this first branch dereferences
            // membershipFee.
            if (initiationFee == null) {
                membershipInitiationLayout.visibility = View.GONE
                membershipDefaultLayout.visibility = View.VISIBLE
                var prettyDate: Double? = null
                // The row total is the final price when overridden and the original price
                // otherwise. prettyDate keeps that same price for the scheduled-fee text below.
                if (membershipFee.billableItem.dynamicPrice.isFinalPriceOverriden) {
                    totalPrice = OrderPriceHelpers.getFinalPriceValue(membershipFee)
                } else {
                    totalPrice = OrderPriceHelpers.getOriginalPriceAmount(membershipFee)!!
                }
                prettyDate = totalPrice
                // With getLocationPosVersionId 1, the name is the membership level's name; any
                // other version uses setItemName.
                if (OrderPriceHelpers.getLocationPosVersionId() == 1L) {
                    for (membership in (OrderPriceHelpers.requireMemberships(posViewModel) as NetworkResult<ArrayList<Membership>>).data!!) {
                        if (membership.getiD() == membershipFee.billableItem.parentObjectID) {
                            if (membership.getiD() == membershipFee.billableItem.parentObjectID) {
                                productName.text = membership.membershipLevel.levelName
                            }
                            break
                        }
                    }
                } else {
                    OrderPriceHelpers.setItemName(membershipFee, productName)
                }
                // A fee that is neither frozen nor a monthly charge is shown as a price line with
                // optional previous prices and commission. Otherwise the row shows the fee's
                // billable name and a scheduled freeze or scheduled membership fee line with the
                // price.
                if (!isMembershipFrozen(membershipFee!!) && !isMembershipMonthlyFee(membershipFee)) {
                    // The price line is hidden for a non-overridden fee whose final price text
                    // contains "$0.00", so this check depends on how the price formats as text.
                    if (OrderPriceHelpers.finalPriceContains(membershipFee, "$0.00") && !membershipFee.dynamicPrice.isFinalPriceOverriden) {
                        membershipCartDefaultFee.visibility = View.GONE
                    } else {
                        membershipCartDefaultFee.visibility = View.VISIBLE
                        membershipCartDefaultFee.text = if (membershipFee.dynamicPrice.isFinalPriceOverriden) OrderPriceHelpers.getFinalPriceString(membershipFee) + " " + paymentFrequencySuffix else OrderPriceHelpers.getOriginalPriceString(membershipFee) + " " + paymentFrequencySuffix
                    }
                    membershipCartInitiationFee.visibility = View.GONE
                    if (membershipFee.billableItem.dynamicPrice.isFinalPriceOverriden) {
                        if (OrderPriceHelpers.setVisibilityAndGetPrice(oldProductTotal, View.VISIBLE, membershipFee) != null) {
                            oldProductTotal.visibility = View.VISIBLE
                            oldDefaultFee.visibility = View.VISIBLE
                            val curPrice = OrderPriceHelpers.getPriceAmount(membershipFee)
                            // The previous price is the fee's price amount, passed through
                            // bindCurrencyAndGetPrice with oldDefaultFee, then multiplied by the
                            // fee's quantity and written to oldProductTotal.
                            val newCurrency = OrderPriceHelpers.bindCurrencyAndGetPrice(Currency(curPrice), oldDefaultFee, membershipFee)
                            val newCurrencyNew = OrderPriceHelpers.multiplyByQuantity(membershipFee, newCurrency)
                            OrderPriceHelpers.setCurrencyText(newCurrencyNew, oldProductTotal)
                        }
                    } else {
                        oldDefaultFee.visibility = View.GONE
                        oldProductTotal.visibility = View.GONE
                    }
                    // An employee found here sets the commission text; the scheduled-fee branch
                    // skips this lookup.
                    if (employeeID != null) {
                        val employee = employeeList!!.find { it.getID() == employeeID }
                        if (employee != null) {
                            membershipCommissionTo.visibility = View.VISIBLE
                            membershipCommissionTo.text = getString(R.string.commission_to_employee, employee.firstName + " " + employee.lastName)
                        }
                    }
                } else {
                    membershipCommissionTo.visibility = View.VISIBLE
                    productName.text = membershipFee.billableItem.name
                    if (isMembershipFrozen(membershipFee)) {
                        membershipCommissionTo.text = getString(R.string.scheduled_freeze_fee,
                                Currency(prettyDate!!).toString())
                    } else {
                        membershipCommissionTo.text = getString(R.string.scheduled_membership_fee,
                                Currency(prettyDate!!).toString())
                    }
                }
            } else if (membershipFee == null) {
                // Membership Initiation layout to show just Initiation Fee and only one price
                membershipInitiationLayout.visibility = View.VISIBLE
                membershipDefaultLayout.visibility = View.GONE
                membershipCartDefaultFee.visibility = View.GONE
                // Applies the same zero test as for the membership fee, this time directly on the
                // final price's toString.
                if (initiationFee.dynamicPrice.finalPrice.toString().contains("$0.00") && !initiationFee.dynamicPrice.isFinalPriceOverriden) {
                    membershipCartInitiationFee.visibility = View.GONE
                } else {
                    membershipCartInitiationFee.visibility = View.VISIBLE
                    membershipCartInitiationFee.text = if (initiationFee.dynamicPrice.isFinalPriceOverriden) getString(R.string.initiation_fee_format, OrderPriceHelpers.getFinalPriceString(initiationFee)) else getString(R.string.initiation_fee_format, OrderPriceHelpers.getOriginalPriceString(initiationFee))
                }
                if (OrderPriceHelpers.getLocationPosVersionId() == 1L) {
                    for (membership in (OrderPriceHelpers.requireMemberships(posViewModel) as NetworkResult<ArrayList<Membership>>).data!!) {
                        if (membership.getiD() == initiationFee.billableItem.parentObjectID) {
                            if (membership.getiD() == initiationFee.billableItem.parentObjectID) {
                                productName.text = membership.membershipLevel.levelName
                            }
                            break
                        }
                    }
                } else {
                    OrderPriceHelpers.setItemName(initiationFee, productName)
                }
                // Only the initiation fee can set previous prices in this layout: its price is
                // bound through bindCurrencyAndGetPrice and multiplied by its quantity.
                if (OrderPriceHelpers.isFinalPriceOverridden(initiationFee)) {
                    if (OrderPriceHelpers.setVisibilityAndGetPrice(oldProductTotal, View.VISIBLE, initiationFee) != null) {
                        oldProductTotal.visibility = View.VISIBLE
                        oldInitiationFee.visibility = View.VISIBLE
                        val curPrice = OrderPriceHelpers.getPriceAmount(initiationFee)
                        val newCurrency = Currency(curPrice)
                        val newCurrency2 = OrderPriceHelpers.bindCurrencyAndGetPrice(newCurrency, oldInitiationFee, initiationFee)
                        val newCurrency3 = OrderPriceHelpers.multiplyByQuantity(initiationFee, newCurrency2)
                        OrderPriceHelpers.setCurrencyText(newCurrency3, oldProductTotal)
                    }
                } else {
                    oldProductTotal.visibility = View.GONE
                    oldInitiationFee.visibility = View.GONE
                }
                if (employeeID != null) {
                    val employee = employeeList!!.find { it.getID() == employeeID }
                    if (employee != null) {
                        membershipCommissionTo.visibility = View.VISIBLE
                        membershipCommissionTo.text = getString(R.string.commission_to_employee,
                                employee.firstName + " " + employee.lastName)
                    }
                }
                // The row total for an initiation-only block is the initiation price.
                totalPrice = if (OrderPriceHelpers.isFinalPriceOverridden(initiationFee)) {
                    OrderPriceHelpers.getFinalPriceValue(initiationFee)
                } else {
                    OrderPriceHelpers.getOriginalPriceAmount(initiationFee)!!
                }
            } else {
                // Membership Initiation layout to show both Initiation Fee and Membership Fee
                membershipInitiationLayout.visibility = View.VISIBLE
                membershipDefaultLayout.visibility = View.VISIBLE
                // Visibility depends on whether each fee is zero and not overridden. If only the
                // initiation fee is zero, the membership line shows; if only the membership fee is
                // zero, the initiation line shows; if both are zero, both lines are hidden;
                // otherwise both lines show.
                if (initiationFee.dynamicPrice.finalPrice.toString().contains("$0.00") && !initiationFee.dynamicPrice.isFinalPriceOverriden && !(OrderPriceHelpers.finalPriceContains(membershipFee, "$0.00") && !membershipFee.dynamicPrice.isFinalPriceOverriden)) {
                    // Only Membership Fee
                    membershipCartDefaultFee.visibility = View.VISIBLE
                    membershipCartInitiationFee.visibility = View.GONE
                    membershipCartDefaultFee.text = if (membershipFee.dynamicPrice.isFinalPriceOverriden) OrderPriceHelpers.getFinalPriceString(membershipFee) + " " + paymentFrequencySuffix else OrderPriceHelpers.getOriginalPriceString(membershipFee) + " " + paymentFrequencySuffix
                } else if (OrderPriceHelpers.finalPriceContains(membershipFee, "$0.00") && !membershipFee.dynamicPrice.isFinalPriceOverriden && !(OrderPriceHelpers.finalPriceContains(initiationFee, "$0.00") && !initiationFee.dynamicPrice.isFinalPriceOverriden)) {
                    // Only Initiation Fee
                    membershipCartDefaultFee.visibility = View.GONE
                    membershipCartInitiationFee.visibility = View.VISIBLE
                    membershipCartInitiationFee.text = if (initiationFee.dynamicPrice.isFinalPriceOverriden) getString(R.string.initiation_fee_format, OrderPriceHelpers.getFinalPriceString(initiationFee)) else getString(R.string.initiation_fee_format, OrderPriceHelpers.getOriginalPriceString(initiationFee))
                } else if (OrderPriceHelpers.finalPriceContains(membershipFee, "$0.00") && OrderPriceHelpers.finalPriceContains(initiationFee, "$0.00") && !membershipFee.dynamicPrice.isFinalPriceOverriden && !initiationFee.dynamicPrice.isFinalPriceOverriden) {
                    membershipCartDefaultFee.visibility = View.GONE
                    membershipCartInitiationFee.visibility = View.GONE
                } else {
                    membershipCartDefaultFee.visibility = View.VISIBLE
                    membershipCartInitiationFee.visibility = View.VISIBLE
                    membershipCartInitiationFee.text = if (initiationFee.dynamicPrice.isFinalPriceOverriden) getString(R.string.initiation_fee_format, OrderPriceHelpers.getFinalPriceString(initiationFee)) else getString(R.string.initiation_fee_format, OrderPriceHelpers.getOriginalPriceString(initiationFee))
                    membershipCartDefaultFee.text = if (membershipFee.dynamicPrice.isFinalPriceOverriden) OrderPriceHelpers.getFinalPriceString(membershipFee) + " " + paymentFrequencySuffix else OrderPriceHelpers.getOriginalPriceString(membershipFee) + " " + paymentFrequencySuffix
                }
                // Previous totals depend on which fee is overridden. With only the initiation fee
                // overridden, oldProductTotal becomes the bound and quantity-scaled initiation
                // price plus membership quantity times membership price. With only the membership
                // fee overridden, the same kind of sum starts from the membership price. With both
                // overridden, both old fee lines are shown and filled. With neither, all three
                // previous-price lines are hidden.
                if (OrderPriceHelpers.isFinalPriceOverridden(initiationFee) && !OrderPriceHelpers.isFinalPriceOverridden(membershipFee)) {
                    if (OrderPriceHelpers.setVisibilityAndGetPrice(oldProductTotal, View.VISIBLE, initiationFee) != null) {
                        oldProductTotal.visibility = View.VISIBLE
                        oldInitiationFee.visibility = View.VISIBLE
                        var curPrice = OrderPriceHelpers.getPriceAmount(initiationFee)
                        val newCurrency = Currency(curPrice)
                        var newCurrencyNew = OrderPriceHelpers.bindCurrencyAndGetPrice(newCurrency, oldInitiationFee, initiationFee)
                        newCurrencyNew = OrderPriceHelpers.multiplyByQuantity(initiationFee, newCurrencyNew)
                        curPrice = OrderPriceHelpers.getPriceAmount(membershipFee)
                        val membershipTotal = membershipFee.billableItem.quantity!! * curPrice
                        newCurrencyNew = newCurrencyNew + membershipTotal
                        OrderPriceHelpers.setCurrencyText(newCurrencyNew, oldProductTotal)
                    }
                } else if (OrderPriceHelpers.isFinalPriceOverridden(membershipFee) && !OrderPriceHelpers.isFinalPriceOverridden(initiationFee)) {
                    if (OrderPriceHelpers.setVisibilityAndGetPrice(oldProductTotal, View.VISIBLE, membershipFee) != null) {
                        oldProductTotal.visibility = View.VISIBLE
                        oldDefaultFee.visibility = View.VISIBLE
                        var curPrice = OrderPriceHelpers.getPriceAmount(membershipFee)
                        val newCurrency = Currency(curPrice)
                        var newCurrencyNew = OrderPriceHelpers.bindCurrencyAndGetPrice(newCurrency, oldDefaultFee, initiationFee)
                        newCurrencyNew = OrderPriceHelpers.multiplyByQuantity(initiationFee, newCurrencyNew)
                        curPrice = OrderPriceHelpers.getPriceAmount(membershipFee)
                        val membershipTotal = membershipFee.billableItem.quantity!! * curPrice
                        newCurrencyNew = newCurrencyNew + membershipTotal
                        OrderPriceHelpers.setCurrencyText(newCurrencyNew, oldProductTotal)
                    }
                } else if (OrderPriceHelpers.isFinalPriceOverridden(initiationFee) && OrderPriceHelpers.isFinalPriceOverridden(membershipFee)) {
                    oldProductTotal.visibility = View.VISIBLE
                    oldProductTotal.visibility = View.VISIBLE
                    oldInitiationFee.visibility = View.VISIBLE
                    var curPrice = OrderPriceHelpers.getPriceAmount(initiationFee)
                    oldInitiationFee.text = Currency(curPrice).toString()
                    oldDefaultFee.visibility = View.VISIBLE
                    curPrice = OrderPriceHelpers.getPriceAmount(membershipFee)
                    val newCurrency = Currency(curPrice)
                    var newCurrencyNew = OrderPriceHelpers.bindCurrencyAndGetPrice(newCurrency, oldDefaultFee, initiationFee)
                    newCurrencyNew = OrderPriceHelpers.multiplyByQuantity(initiationFee, newCurrencyNew)
                    curPrice = OrderPriceHelpers.getPriceAmount(membershipFee)
                    val membershipTotal = membershipFee.billableItem.quantity!! * curPrice
                    newCurrencyNew = newCurrencyNew + membershipTotal
                    OrderPriceHelpers.setCurrencyText(newCurrencyNew, oldProductTotal)
                } else {
                    oldProductTotal.visibility = View.GONE
                    oldInitiationFee.visibility = View.GONE
                    oldDefaultFee.visibility = View.GONE
                }
                if (employeeID != null) {
                    val employee = employeeList!!.find { it.getID() == employeeID }
                    if (employee != null) {
                        membershipCommissionTo.visibility = View.VISIBLE
                        membershipCommissionTo.text = getString(R.string.commission_to_employee,
                                employee.firstName + " " + employee.lastName)
                    }
                }
                // The row total is the sum of both fee prices: an initiation price of 50.0 and a
                // membership price of 30.0 show 80.0.
                totalPrice = if (OrderPriceHelpers.isFinalPriceOverridden(initiationFee)) {
                    OrderPriceHelpers.getFinalPriceValue(initiationFee)
                } else {
                    OrderPriceHelpers.getOriginalPriceAmount(initiationFee)!!
                }
                val totalPriceDefault = if (OrderPriceHelpers.isFinalPriceOverridden(membershipFee)) {
                    OrderPriceHelpers.getFinalPriceValue(membershipFee)
                } else {
                    OrderPriceHelpers.getOriginalPriceAmount(membershipFee)!!
                }
                totalPrice += totalPriceDefault
                // In this layout the name comes from the membership fee's parent.
                if (OrderPriceHelpers.getLocationPosVersionId() == 1L) {
                    for (membership in (OrderPriceHelpers.requireMemberships(posViewModel) as NetworkResult<ArrayList<Membership>>).data!!) {
                        if (membership.getiD() == membershipFee.billableItem.parentObjectID) {
                            if (membership.getiD() == membershipFee.billableItem.parentObjectID) {
                                productName.text = membership.membershipLevel.levelName
                            }
                            break
                        }
                    }
                } else {
                    OrderPriceHelpers.setItemName(membershipFee, productName)
                }
            }
            // Every membership layout shares this one total line, filled from totalPrice as set by
            // the branch taken.
            productTotal.text = Currency(totalPrice).toString()
        } else {

            // item!! throws for a null non-membership item; the type ID picks the name and price
            // rules below.
            when (item!!.type.getID()) {
                8 -> { // Tip
                    // Tip rows are named after the employee and show the final price text without
                    // multiplying by quantity.
                    productName.text = "Tip (" + item.employeeName + ")"
                    productTotal.text = item.dynamicPrice.finalPrice.toString()
                }
                15 -> {
                    // Type 15 rows always show two values: original price times quantity as the
                    // previous total, and final price amount times quantity as the total.
                    oldProductTotal.visibility = View.VISIBLE
                    val finalPriceAmount = item.billableItem.dynamicPrice.originalPrice.amountDouble
                    val newFinalPriceAmount = finalPriceAmount * item.quantity
                    oldProductTotal.text = Currency(newFinalPriceAmount).toString()
                    productName.text = item.billableItem.name
                    val totalPriceValue = OrderPriceHelpers.getFinalPriceAmount(item)
                    val totalPriceValueNew = OrderPriceHelpers.multiplyByQuantity(item, totalPriceValue)
                    productTotal.text = Currency(totalPriceValueNew).toString()
                }
                // Types 2, 13 and 4 share one pricing rule: final price times quantity when
                // overridden, price times quantity when a price exists, and otherwise the total
                // keeps its layout text. Type 2 names the row by displayName; the other two use
                // billableItem.name.
                2 -> {
                    productName.text = item.displayName
                    if (item.billableItem.dynamicPrice.isFinalPriceOverriden) {
                        totalPrice = OrderPriceHelpers.getFinalPriceAmount(item)
                        val totalPriceValueNew = OrderPriceHelpers.multiplyByQuantity(item, totalPrice)
                        productTotal.text = Currency(totalPriceValueNew).toString()
                    } else if (item.billableItem.price != null) {
                        totalPrice = OrderPriceHelpers.getPriceAmount(item)
                        val totalPriceValueNew = OrderPriceHelpers.multiplyByQuantity(item, totalPrice)
                        productTotal.text = Currency(totalPriceValueNew).toString()
                    }
                }
                13 -> {
                    productName.text = item.billableItem.name
                    if (item.billableItem.dynamicPrice.isFinalPriceOverriden) {
                        totalPrice = OrderPriceHelpers.getFinalPriceAmount(item)
                        val totalPriceValueNew = OrderPriceHelpers.multiplyByQuantity(item, totalPrice)
                        productTotal.text = Currency(totalPriceValueNew).toString()
                    } else if (item.billableItem.price != null) {
                        totalPrice = OrderPriceHelpers.getPriceAmount(item)
                        val totalPriceValueNew = OrderPriceHelpers.multiplyByQuantity(item, totalPrice)
                        productTotal.text = Currency(totalPriceValueNew).toString()
                    }
                }
                4 -> {
                    productName.text = item.billableItem.name
                    if (item.billableItem.dynamicPrice.isFinalPriceOverriden) {
                        totalPrice = OrderPriceHelpers.getFinalPriceAmount(item)
                        val totalPriceValueNew = OrderPriceHelpers.multiplyByQuantity(item, totalPrice)
                        productTotal.text = Currency(totalPriceValueNew).toString()
                    } else if (item.billableItem.price != null) {
                        totalPrice = OrderPriceHelpers.getPriceAmount(item)
                        val totalPriceValueNew = OrderPriceHelpers.multiplyByQuantity(item, totalPrice)
                        productTotal.text = Currency(totalPriceValueNew).toString()
                    }
                }
                7 -> {      // Appointment cancellation fee
                    productName.text = getString(R.string.cancellation_fee)
                    // Makes the commission line visible, keeping any text the commission block
                    // above set, then adds the row and returns early.
                    membershipCommissionTo.visibility = View.VISIBLE
                    totalPrice = OrderPriceHelpers.getFinalPriceAmount(item)
                    val totalPriceValueNew = OrderPriceHelpers.multiplyByQuantity(item, totalPrice)
                    productTotal.text = Currency(totalPriceValueNew).toString()
                    viewGroup.addView(cartItemsView)
                    return
                }
                else -> {
                    when (item.type.getID()) {
                        // Types 1 and 5 show the service name, a second provider line when
                        // isRequiresTwoStaff, and the child's name in parentheses when present. A
                        // missing name shows fixed fallback text and skips those lines.
                        1, 5 -> {
                            if (item.billableItem.name == null) {
                                productName.text = "Service Not Available"
                            } else {
                                productName.text = item.billableItem.name
                                if (item.isRequiresTwoStaff()) {
                                    secondProviderName.visibility = View.VISIBLE
                                    // The second provider is looked up in employeeList. If the ID
                                    // is set but no employee matches, the line is visible with its
                                    // layout text.
                                    if (item.employee2ID != null) {
                                        for (employee in employeeList!!) {
                                            if (employee.getID() == item.employee2ID) {
                                                val employeeName = employee.firstName
                                                val employeeLastName = employee.lastName
                                                secondProviderName.text = getString(R.string.service_provider_employee, "$employeeName $employeeLastName")
                                                break
                                            }
                                        }
                                    } else {
                                        secondProviderName.text = getString(R.string.service_provider_unassigned)
                                    }
                                }
                                if (item.childName != null) {
                                    productChildName.text = "(" + item.childName + ")"
                                    productChildName.visibility = View.VISIBLE
                                }
                            }
                        }
                        3 -> {
                            // Gift items show the gift card or gift certificate label, with the
                            // number on a second line after "#".
                            if (item.isGiftCard) {
                                OrderPriceHelpers.setConcatenatedText(getString(R.string.gift_card), "\n#", item.billableItem.giftCardNumber, productName)
                            } else {
                                OrderPriceHelpers.setConcatenatedText(getString(R.string.gift_certificate), "\n#", item.billableItem.giftCardNumber, productName)
                            }
                        }
                        else -> {
                            OrderPriceHelpers.setItemName(item, productName)
                        }
                    }
                    // An overridden price shows final price times quantity; the row is added and
                    // the function returns here, so the shared add below is not reached a second
                    // time.
                    if (OrderPriceHelpers.isFinalPriceOverridden(item)) {
                        totalPrice = OrderPriceHelpers.getFinalPriceAmount(item)
                        val totalPriceValueNew = OrderPriceHelpers.multiplyByQuantity(item, totalPrice)
                        productTotal.text = Currency(totalPriceValueNew).toString()
                        viewGroup.addView(cartItemsView)
                        return
                    }
                    // Without an override, the total uses the price when one exists and otherwise
                    // keeps the layout text.
                    if (item.billableItem.price != null) {
                        totalPrice = OrderPriceHelpers.getPriceAmount(item)
                        val totalPriceValueNew = OrderPriceHelpers.multiplyByQuantity(item, totalPrice)
                        productTotal.text = Currency(totalPriceValueNew).toString()
                    }
                    viewGroup.addView(cartItemsView)
                    return
                }
            }
        }
        // Membership rows and rows of types 8, 15, 2, 13 and 4 are added here.
        viewGroup.addView(cartItemsView)
    }

    /**
     * Returns true when a membership matching the fee's parent exists and the order's customer has
     * any available membership benefit whose level ID differs from that membership's level. It
     * returns false when no membership matches or every benefit is at that level. For benefit
     * levels [3, 4] against a membership at level 3, the 4 makes it return true.
     */
    private fun isMembershipFrozen(membershipFee: Order.ItemBlock): Boolean {
        // Find an active membership that we can attach to the item
        for (membership in (OrderPriceHelpers.requireMemberships(posViewModel) as NetworkResult<ArrayList<Membership>>).data!!) {

            // Match the membership with customer and membership fee block's PO id
            if (membership.getiD() == membershipFee.billableItem.parentObjectID) {
                for (customerMembership in ClosedOrderUtils.getNgpOrderValue(ngpViewModel).customer.availableMembershipBenefits) {
                    if (customerMembership.membershipBenefit.membershipLevelID != membership.membershipLevel.getiD()) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Returns true when the customer has a benefit at the fee's membership level whose startDate
     * differs from its lastChargeDate, compared with equals. A benefit whose two dates are equal
     * does not count, and having no matching membership or benefit gives false.
     */
    private fun isMembershipMonthlyFee(membershipFee: Order.ItemBlock): Boolean {
        // Find an active membership that we can attach to the item
        for (membership in (OrderPriceHelpers.requireMemberships(posViewModel) as NetworkResult<ArrayList<Membership>>).data!!) {

            // Match the membership with customer and membership fee block's PO id
            if (membership.getiD() == membershipFee.billableItem.parentObjectID) {
                for (customerMembership in ClosedOrderUtils.getNgpOrderValue(ngpViewModel).customer.availableMembershipBenefits) {
                    if (customerMembership.membershipBenefit.membershipLevelID == membership.membershipLevel.getiD()) {
                        if (customerMembership.startDate != customerMembership.lastChargeDate) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }
}
