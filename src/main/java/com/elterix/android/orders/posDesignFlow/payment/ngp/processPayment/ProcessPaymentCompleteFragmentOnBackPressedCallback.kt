package com.elterix.android.orders.posDesignFlow.payment.ngp.processPayment

import androidx.activity.OnBackPressedCallback

/**
 * Enabled on creation, so every back press is swallowed while this is registered.
 */
class ProcessPaymentCompleteFragmentOnBackPressedCallback : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        // Back navigation is disabled at this point.
    }
}
