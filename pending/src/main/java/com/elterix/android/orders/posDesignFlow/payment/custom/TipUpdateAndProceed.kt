/*
 * Extension on CustomPaymentFragment that logs an order's id and final tip and passes them to the
 * view model. If that fails, it logs the exception and turns the proceed and font buttons back on
 * so the user can try again.
 */
package com.elterix.android.orders.posDesignFlow.payment.custom

import com.newrelic.agent.android.instrumentation.LogInstrumentation
import android.util.Log
import com.elterix.android.bookerobject.Order
import com.elterix.android.views.FontButtonView

internal suspend fun CustomPaymentFragment.updateTipAndProceedWithPayment(
    order: Order,
    finalTipAmount: Double
) {
    try {
        Log.d(
            "PaymentFlow",
            "[CustomPaymentFragment] Calling updateTipAndProceedWithPayment with orderId=${order.id} and tipAmount=${finalTipAmount}"
        )

        // Suspends until the view model call returns, and any Exception it throws goes to the
        // catch below.
        viewModel.updateTipAndProceedWithPayment(
            order.id,
            finalTipAmount
        )

    } catch (ex: Exception) {
        // The buttons are turned back on only in this path, so a successful update leaves them as
        // the rest of the flow set them.
        LogInstrumentation.e("PaymentFlow", "[CustomPaymentFragment] Error updating tip: " + ex.message, ex)

        // Re-enable buttons on error
        binding.proceedButton.isEnabled = true
        (binding.buttonContainer.fontButton as FontButtonView).isEnabled = true
    }
}
