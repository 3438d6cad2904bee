/*
 * A benefit's available quantity is either unlimited or a given whole number.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerBenefits

sealed class AvailableQuantity {
    object Unlimited : AvailableQuantity()

    data class Amount(val amount: Int) : AvailableQuantity()
}
