/*
 * Refers to an order item by integer id and flags whether a substitute benefit can pay it.
 */
package com.elterix.android.orders.posDesignFlow.payment.customerBenefits

class OrderItemReference(val orderItemID: Int, val isPayableBySubstituteBenefit: Boolean)
