/*
 * Loads the customer and the order concurrently and returns them as a (customer, order) pair.
 */
package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun MembershipAgreementsCartViewModel.loadCustomerAndOrder(
    customerId: Long,
    orderId: Long,
) = coroutineScope {
    val customerDeferred = async { loadCustomerAsync(customerId) }
    val orderDeferred = async { loadOrderAsync(orderId) }
    // If either load throws, coroutineScope cancels the other and rethrows.
    Pair(customerDeferred.await(), orderDeferred.await())
}
