/*
 * Sends the chosen tip for an order to the repository, hands the returned order to the shared view
 * model, then continues to payment. Any exception instead re-enables the proceed button and shows
 * an error toast.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.reviewPayment

import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.posDesignFlow.Utils
import com.newrelic.agent.android.instrumentation.LogInstrumentation

/**
     * Calls addUpdateTotalTip API and proceeds with payment on success
     */
    internal suspend fun NGPCustomTipFragment.updateTipAndProceed(order: Order, finalTip: Double) {
        // The order is stored before proceedWithPayment runs, so payment starts only after the tip
        // call has returned; if addUpdateTotalTip throws, payment is skipped.
        try {
            LogInstrumentation.d("NGPCustomTip", "Calling addUpdateTotalTip API with orderId=${order.id} and tipAmount=$finalTip")
            
            // Call addUpdateTotalTip using repository
            val updatedOrder = ngpViewModel.repository.addUpdateTotalTip(
                order.id,
                finalTip
            )
            
            // Update the order in the ViewModel
            ngpViewModel.order.i(updatedOrder)
            
            LogInstrumentation.d("NGPCustomTip", "Tip update successful, proceeding with payment")
            
            // Now proceed with payment
            proceedWithPayment()
        } catch (e: Exception) {
            LogInstrumentation.e("NGPCustomTip", "Tip update failed: " + e.message, e)
            // Re-enabled on failure so the user can submit again.
            binding.proceedButton.isEnabled = true
            Utils.showErrorToastMessage(requireActivity(), "Failed to update tip: ${e.message}")
        }
    }
