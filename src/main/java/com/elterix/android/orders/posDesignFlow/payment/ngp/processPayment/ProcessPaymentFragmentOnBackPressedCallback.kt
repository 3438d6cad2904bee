package com.elterix.android.orders.posDesignFlow.payment.ngp.processPayment

import androidx.activity.OnBackPressedCallback

/**
 * On this screen, users should never be able to navigate back.
 */
class ProcessPaymentFragmentOnBackPressedCallback : OnBackPressedCallback(true) {
    /**
     * Doing nothing here consumes the press while this callback is enabled.
     */
    override fun handleOnBackPressed() {
        // Back navigation is disabled at this point.
    }
}
