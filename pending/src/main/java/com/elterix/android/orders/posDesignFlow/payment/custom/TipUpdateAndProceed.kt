package com.elterix.android.orders.posDesignFlow.payment.custom

import android.util.Log
import androidx.lifecycle.d1_2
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

        viewModel.updateTipAndProceedWithPayment(
            order.id,
            finalTipAmount
        )

    } catch (ex: Exception) {
        // The failure is logged and swallowed, not rethrown, and both buttons are enabled again.
        // On success they stay as the caller left them.
        d1_2.x("[CustomPaymentFragment] Error updating tip: ", ex.message, "PaymentFlow", ex)

        // Re-enable buttons on error
        binding.proceedButton.isEnabled = true
        (binding.buttonContainer.fontButton as FontButtonView).isEnabled = true
    }
}
