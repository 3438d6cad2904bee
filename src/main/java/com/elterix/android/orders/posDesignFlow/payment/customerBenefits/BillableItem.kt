/*
 * Wraps a single parent object id with no other behavior.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerBenefits

class BillableItem (val parentObjectID: Int) {}
