/*
 * Sends the chosen tip for an order to the repository, hands the returned order to the shared view
 * model and then calls confirmTip. On any exception it logs and shows an error toast instead.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.reviewPayment

import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.posDesignFlow.Utils
import com.newrelic.agent.android.instrumentation.LogInstrumentation

/**
     * Calls addUpdateTotalTip API and confirms the tip on success
     */
    internal suspend fun ReviewPaymentWithTipFragment.updateTipAndProceed(order: Order, finalTip: Double) {
        // confirmTip runs only after addUpdateTotalTip returns and the order is stored; if the
        // call throws, confirmTip is skipped.
        try {
            LogInstrumentation.d("ReviewPaymentWithTip", "Calling addUpdateTotalTip API with orderId=${order.id} and tipAmount=$finalTip")
            
            // Call addUpdateTotalTip using repository
            val updatedOrder = ngpViewModel.repository.addUpdateTotalTip(
                order.id,
                finalTip
            )
            
            // Update the order in the ViewModel
            ngpViewModel.order.i(updatedOrder)
            
            LogInstrumentation.d("ReviewPaymentWithTip", "Tip update successful, proceeding with payment")
            
            // Confirm the tip and continue
            confirmTip()
        } catch (e: Exception) {
            LogInstrumentation.e("ReviewPaymentWithTip", "Tip update failed: " + e.message, e)
            // requireActivity throws if the fragment is no longer attached to an activity.
            Utils.showErrorToastMessage(requireActivity(), "Failed to update tip: ${e.message}")
        }
    }
