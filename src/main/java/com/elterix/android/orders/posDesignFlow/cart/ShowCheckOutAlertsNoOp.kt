/*
 * A () -> Unit check-out alerts action that does nothing when invoked.
 */
package com.elterix.android.orders.posDesignFlow.cart

internal object ShowCheckOutAlertsNoOp : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
