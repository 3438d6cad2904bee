package com.elterix.android.orders.posDesignFlow.closedOrder

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.elterix.android.api.NetworkState
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.api.Responses.GetOrderRefundTypesResult
import com.elterix.android.bookerobject.AppointmentDetails
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.FeatureSettings
import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.ProgressDialogFragment
import com.elterix.android.orders.posDesignFlow.POSViewModel
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.memberships.membershipDetails.MembershipDetailsFragmentArgs
import com.elterix.bookerandroid.R
import databinding.EntryListBinding
import livedata.Event2
import network.NetworkResult

/**
 * Shows a closed order's status badge and its item rows, grouping membership fees and tips into
 * combined rows before display.
 */
class ClosedOrderFragment : Fragment() {

    companion object

    private var _binding: EntryListBinding? = null
    /**
     * Throws when read while _binding is null, so only use it while the view exists.
     */
    private val binding: EntryListBinding
        get() = _binding!!
    private val closedOrderViewModel: ClosedOrderViewModel by viewModels()
    private val posViewModel: POSViewModel by activityViewModels()
    /**
     * This is scratch space for isMembershipFrozen and is refilled on each call.
     */
    private var membershipIDs = arrayListOf<Long>()
    private var data: ArrayList<Order.ItemBlock>? = null

    private fun setClosedOrderStatus() {
        var isOrderRefunded = false

        // On POS version 2 the order counts as refunded once no item is left unrefunded; other
        // versions use the whole-order refund flag together with the recorded refunds.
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
            binding.enterListOrderStatus.setBackgroundColor(ContextCompat.getColor(
                requireContext(),
                R.color.warning_yellow_bg
            ))
            binding.enterListOrderStatus.setTextColor(ContextCompat.getColor(
                requireContext(),
                R.color.warning_yellow_text
            ))
            binding.enterListOrderStatus.text = getString(R.string.closed_voided_orders)
        } else if (isOrderRefunded) {
            binding.enterListOrderStatus.setBackgroundColor(ContextCompat.getColor(
                requireContext(),
                R.color.error_red_bg
            ))
            binding.enterListOrderStatus.setTextColor(ContextCompat.getColor(
                requireContext(),
                R.color.error_red_text
            ))
            binding.enterListOrderStatus.text = getString(R.string.closed_refunded_orders)
        } else {
            binding.enterListOrderStatus.setBackgroundColor(ContextCompat.getColor(
                requireContext(),
                R.color.success_green_bg
            ))
            binding.enterListOrderStatus.setTextColor(ContextCompat.getColor(
                requireContext(),
                R.color.success_green_text
            ))
            binding.enterListOrderStatus.text = getString(R.string.closed_status)
        }
    }

    private fun setOrderItems() {
        data = filterOrderItems(OrderPriceHelpers.requireClosedOrder(closedOrderViewModel).items)
        // Clearing first keeps the rows from repeating when the items are set again.
        binding.closedOrderItemsContainer.removeAllViews()
        data?.forEach { item ->
            item?.let { addView(it, binding.closedOrderItemsContainer) }
        }
    }

    /**
     * Ordinary items keep their input order and come first, then one block per membership, then a
     * single tip block. For example, on V2 POS [service, fee(11, parent 5), init(10, parent 5),
     * tip] becomes [service, membership block 5, tip block].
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

        // Membership blocks follow HashMap key order, not the order of the items.
        for (key in memberOrderObjects.keys) {
            val membershipFeeBlockItem = Order.MembershipBlockItem()
            val list = memberOrderObjects[key]!!

            for (orderItem in list) {
                if (orderItem.type.id == 11) {
                    membershipFeeBlockItem.membershipFee = orderItem
                } else {
                    membershipFeeBlockItem.initiationFee = orderItem
                }
            }
            filteredItems.add(membershipFeeBlockItem)
        }

        // With no tips, no tip block is added.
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
     * This is false for null or empty items and when every item is type 7. Only then are
     * appointment details fetched before the layout.
     */
    private fun isItemNotAppointmentCancellation(): Boolean {
        if (OrderPriceHelpers.requireClosedOrder(closedOrderViewModel).items != null) {
            for (obj in OrderPriceHelpers.requireClosedOrder(closedOrderViewModel).items) {
                if (obj.type.id != 7) {
                    return true
                }
            }
        }
        return false
    }

    private fun doesOrderContainCreditAccount(): Boolean {
        for (item in OrderPriceHelpers.paymentItemIterator(OrderPriceHelpers.requireClosedOrder(closedOrderViewModel))) {
            // Payment method 7 is a credit account
            when (item.method.id) {
                7 -> { return true }
            }
        }
        return false
    }

    /**
     * Null or empty items give false, because all() is true on an empty list. A refund is allowed
     * only while at least one item has no refund at all.
     */
    private fun doesAllowRefund(): Boolean {
        val items = OrderPriceHelpers.requireClosedOrder(closedOrderViewModel).items ?: return false

        return !items.all {
            it.refundedCompletely || it.partiallyRefunded
        }
    }

    private fun doesAllowFullRefund(): Boolean {
        // This is false until the refund items have loaded.
        return closedOrderViewModel.refundItemsList.value?.find { it.refundItemID == 15L } != null
    }

    private fun setRefundOrderButton() {
        binding.enterListRefundOrderButton.setOnClickListener { view -> onRefundOrderClick(view) }
    }

    private fun displayPaidWithSeriesOrMemberships(item: Order.ItemBlock?, paidWithSeries: TextView?) {
        if (OrderPriceHelpers.requireClosedOrder(closedOrderViewModel).payment.paymentItems != null &&
            OrderPriceHelpers.requireClosedOrder(closedOrderViewModel).payment.paymentItems.size > 0) {
            for (paymentItem in OrderPriceHelpers.paymentItemIterator(OrderPriceHelpers.requireClosedOrder(closedOrderViewModel))) {
                // This matches on paymentItemID. If several payment items match, the last one
                // decides the text and visibility.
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
                            // This needs at least 4 characters. For a number ending in 6789 the
                            // text shows "*6789".
                            val lastDigits = number.substring(number.length - 4)
                            "${Currency(OrderPriceHelpers.paymentAmount(paymentItem))} on ${paymentItem.creditCard.typeName} *$lastDigits"
                        } else {
                            "${Currency(OrderPriceHelpers.paymentAmount(paymentItem))} on ${paymentItem.creditCard.typeName}"
                        }
                        paidWithSeries.text = getString(R.string.deposit_on_order, depositText)
                    }
                    else -> paidWithSeries!!.visibility = View.GONE
                }
            }
        }
    }

    private fun getAppointmentDetails() {
        if (isItemNotAppointmentCancellation()) {
            initClosedOrderLayout()
        } else {
            closedOrderViewModel.getAppointmentDetails()
        }
    }

    private fun onClosedOrderLoaded(closedOrder: Order) {
        // POS version 1 loads the refund types first and continues to appointment details only
        // after they are stored. Other versions skip them.
        if (FeatureSettings.getLocationFeatureSettings().posVersion.id == 1L) {
            closedOrderViewModel.getRefundItems()
        } else {
            getAppointmentDetails()
        }
    }

    private fun onRefundTypesResult(result: NetworkResult<GetOrderRefundTypesResult>?) {
        when (result?.state) {
            NetworkState.LOADING -> {
                // Each hide call uses the same tag, so it closes this dialog.
                ProgressDialogFragment.showDialog(activity?.supportFragmentManager!!, "ClosedOrderFragment")
            }
            NetworkState.LOADED -> {
                ProgressDialogFragment.hide("ClosedOrderFragment")
                val refundTypes = result.data!!
                closedOrderViewModel.refundItemsList.value = refundTypes.refundItems
                closedOrderViewModel.refundMethods.value = refundTypes.refundMethods
                // This runs after the refund lists are stored, so the layout sees them. On failure
                // the layout is not set up through this path.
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
        initClosedOrderLayout()
    }

    private fun onReceiptButtonClicked(view: View) {
        findNavController().navigate(ClosedOrderFragmentDirections.actionClosedOrderFragmentToReceiptFragment())
    }

    private fun onMembershipItemClicked(event: Event2<Order.ItemBlock>?) {
        // This returns without navigating when there is no event or no content to handle.
        val item = event?.getContentIfNotHandled() as Order.MembershipBlockItem? ?: return
        // Only the initiation fee is passed on.
        val builder = MembershipDetailsFragmentArgs.Builder(null, item.initiationFee, null)
        findNavController().navigate(R.id.membership_navigation, builder.build().toBundle(), null)
    }

    private fun onRefundStateChanged(result: NetworkResult<*>?) {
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

    /**
     * A fee counts as frozen when its membership's level is not among the customer's available
     * benefit levels. This throws if the memberships are not loaded.
     */
    private fun isMembershipFrozen(membershipFee: Order.ItemBlock): Boolean {
        // This is cleared so IDs from an earlier call do not count.
        membershipIDs.clear()
        for (membership in OrderPriceHelpers.requireMemberships(posViewModel).data!!) {
            if (membership.getiD() != membershipFee.billableItem.parentObjectID) {
                continue
            }
            OrderPriceHelpers.requireClosedOrder(closedOrderViewModel).customer.availableMembershipBenefits.forEach {
                membershipIDs.add(it.membershipBenefit.membershipLevelID)
            }
            if (!membershipIDs.contains(membership.membershipLevel.getiD())) {
                return true
            }
        }
        return false
    }

    /**
     * This is true when a matching benefit's last charge date differs from its start date.
     */
    private fun isMembershipMonthlyFee(membershipFee: Order.ItemBlock): Boolean {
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
}
