/*
 * Consumes back presses without acting; created enabled, so back is blocked until disabled or
 * removed.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.processPayment

import androidx.activity.OnBackPressedCallback

class ProcessPaymentBackPressedCallback : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        // Back button is not allowed.
    }
}
