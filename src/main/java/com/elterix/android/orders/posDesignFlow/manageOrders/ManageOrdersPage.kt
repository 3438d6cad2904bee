/*
 * The three tabs of the manage orders screen: closed, voided and saved.
 */
package com.elterix.android.orders.posDesignFlow.manageOrders

enum class ManageOrdersPage {
    CLOSED, VOIDED, SAVED
}
