/*
 * Runs when an updated order arrives. If its id equals takePaymentOrderId, it shows the cart
 * fragment's check-out alerts after a 500 ms delay posted to the fragment's view.
 */
package com.elterix.android.orders.posDesignFlow.cart

import com.elterix.android.bookerobject.Order

internal class CheckOutAlertsCallback(
    private val takePaymentOrderId: Long,
    private val cartFragment: OrderCartItemsFragment,
) : (Order?) -> Unit {
    override fun invoke(updatedOrder: Order?) {
        if (updatedOrder != null && updatedOrder.id == takePaymentOrderId) {
            // When the fragment has no view, nothing is posted and no alerts appear. Null orders
            // and orders with other ids are ignored.
            cartFragment.view?.postDelayed({
                invokeOrderHandler(cartFragment, updatedOrder)
            }, 500L)
        }
    }

    companion object {
        private fun invokeOrderHandler(cartFragment: OrderCartItemsFragment, order: Order) {
            with(cartFragment) {
                showCheckOutAlertsForOrder(order)
            }
        }
    }
}
