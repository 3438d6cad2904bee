package com.elterix.android.orders.posDesignFlow.payment.giftCertificate

import com.elterix.android.bookerobject.Order
import com.elterix.android.views.FontButtonView
import com.newrelic.agent.android.instrumentation.LogInstrumentation

/**
 * Helper function to perform the actual tip update
 */
internal fun GiftCertificatePaymentFragment.performTipUpdate(order: Order, finalTip: Double) {
    try {
        LogInstrumentation.d("PaymentFlow", "[GiftCertificatePaymentFragment] Calling updateTipAndProceedWithPayment with orderId=${order.id} and tipAmount=$finalTip")
        // Use the assigned viewModel instance to call the method
        viewModel.updateTipAndProceedWithPayment(order.id, finalTip)
    } catch (e: Exception) {
        // Only exceptions thrown synchronously by the call reach here. Both buttons are re-enabled
        // so the user can try again, and the footer cast throws unless footerButton is a
        // FontButtonView.
        LogInstrumentation.e("PaymentFlow", "[GiftCertificatePaymentFragment] Error updating tip: " + e.message, e)
        
        // Re-enable buttons on error
        binding.confirmButton.isEnabled = true
        (binding.footer.footerButton as FontButtonView).isEnabled = true
    }
}
