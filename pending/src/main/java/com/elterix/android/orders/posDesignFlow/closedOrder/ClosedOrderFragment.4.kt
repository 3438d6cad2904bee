package com.elterix.android.orders.posDesignFlow.closedOrder

import androidx.fragment.app.Fragment
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.bookerobject.User
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.bookerandroid.R
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import io.ktor.util.pipeline.h_2

@Instrumented
class ClosedOrderFragment : Fragment(), TraceFieldInterface {

    /**
     * Disabled buttons stay clickable, so a tap shows a toast that explains why the action is
     * blocked.
     */
    private var isVoidButtonDisabled = false
    private var isRefundButtonDisabled = false
    private var isv2TipsButtonisabled = false



    private fun setUpV2TipsButton() {
        binding.tipsButton.setOnClickListener {
            if (isv2TipsButtonisabled) {
                val errorMessage = when {
                    // Order matters: the refund check runs before the voided-status check, so an
                    // order failing doesAllowRefund shows the refund message even if it is voided.
                    !doesAllowRefund() -> getString(R.string.refunded_order_tips_error)
                    // status 6 marks a voided order
                    OrderPriceHelpers.requireClosedOrder(closedOrderViewModel).status.id == 6L -> getString(R.string.voided_order_tips_error)
                    else -> getString(R.string.no_tippale_items_error)
                }
                Utils.showErrorToastMessage(requireActivity(), errorMessage)
            } else{
                // The manage-tips screen opens only when the order is flagged with a tip and its
                // tip amount is above zero. A flagged tip of 0 still goes to the add-tips flow.
                if(OrderPriceHelpers.requireClosedOrder(closedOrderViewModel).hasTip  && OrderPriceHelpers.requireClosedOrder(closedOrderViewModel).payment.tipAmount.amount.toDouble() > 0) {
                    h_2.t(this).navigate(ClosedOrderFragmentDirections.actionClosedOrderFragmentToV2ManageTipsFragment())
                } else {
                    h_2.t(this).navigate(ClosedOrderFragmentDirections.actionClosedOrderFragmentToClosedOrderTipsNavigation())
                }
            }
        }
    }

    private fun setVoidOrderButton() {
        binding.voidOrderButton.setOnClickListener {
            if (isVoidButtonDisabled) {
                val drawable = c0.a.b(requireContext(), R.drawable.red_toast_selector)
                val color = c0.b_2.a(requireContext(), R.color.error_red_text)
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
        binding.refundButton.setOnClickListener {
            if(isRefundButtonDisabled) {
                val draw = c0.a.b(requireContext(), R.drawable.red_toast_selector)
                val color =
                    c0.b_2.a(requireContext(), R.color.error_red_text)
                Utils.showToastMessage(requireActivity(),
                    if(User.getCurrentUser()!!.isAllowOrderRefund) getString(R.string.refund_toast_general)
                    else getString(R.string.refund_toast_no_permissions),
                    R.drawable.ic_error,
                    color,
                    draw)
            }
            else {
                // Only POS version 2 uses the newer refund screen. Every other version id goes to
                // V1.
                if(OrderPriceHelpers.getPosVersionId() == 2L) {
                    h_2.t(this).navigate(ClosedOrderFragmentDirections.actionClosedOrderFragmentToRefundOrderFragment())
                } else {
                    h_2.t(this).navigate(ClosedOrderFragmentDirections
                        .actionClosedOrderFragmentToRefundOrderFragmentV1())
                }
            }
        }
    }
}
