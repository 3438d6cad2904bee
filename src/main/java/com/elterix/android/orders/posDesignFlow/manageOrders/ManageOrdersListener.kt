/*
 * Callbacks for choosing an order by ID or creating a new order.
 */
package com.elterix.android.orders.posDesignFlow.manageOrders

interface ManageOrdersListener {

    fun onOrderSelected(orderId: Long?)

    fun createNewOrder()
}
