/*
 * Commits a refreshed order and customer to the view model, ignoring results for a customer who no
 * longer owns the current order. On a match it stores both, notifies the optional callback, logs
 * the signed-agreement count and republishes the rows; otherwise it only logs a warning.
 */
package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.Order
import com.newrelic.agent.android.instrumentation.LogInstrumentation

internal fun MembershipAgreementsCartViewModel.applyRefreshedOrder(
    customerId: Long,
    orderId: Long,
    refreshedOrder: Order,
    customer: Customer,
    onOrderUpdated: ((Order) -> Unit)?,
) {
    // Drop results for a customer that is no longer on the current order.
    val orderCustomerId = lastOrder?.customerID
    if (orderCustomerId != customerId) {
        LogInstrumentation.w(
            "PosMembershipAgreementView",
            "Ignoring stale refresh result requestedCustomerId=$customerId orderCustomerId=$orderCustomerId",
        )
        return
    }
    // Assigned before the callback and publishActiveRows run, so the state is already updated when
    // they execute.
    lastOrder = refreshedOrder
    cachedAgreementCustomer = customer
    onOrderUpdated?.invoke(refreshedOrder)
    // A null signedAgreements list is logged as zero.
    val signedCount = customer.signedAgreements?.size ?: 0
    LogInstrumentation.i("PosMembershipAgreementView", "refreshMembershipAgreementsPage ok orderId=$orderId customerId=$customerId signedAgreementRows=$signedCount")
    publishActiveRows()
}
