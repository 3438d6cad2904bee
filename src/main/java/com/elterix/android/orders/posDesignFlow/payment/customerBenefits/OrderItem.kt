/*
 * Pairs an order item's display name with its billable item, which may be absent.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerBenefits

class OrderItem(val displayName: String, val billableItem: BillableItem?)
