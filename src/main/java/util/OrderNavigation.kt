package util

import app.util.FragmentNavigator

/**
 * Opens an order from another part of the app (the booking info of an appointment, ...): the
 * orders page with the order selected.
 */
object OrderNavigation {
    @JvmStatic
    fun openOrder(orderId: Long) {
        FragmentNavigator.showOrders(orderId)
    }
}
