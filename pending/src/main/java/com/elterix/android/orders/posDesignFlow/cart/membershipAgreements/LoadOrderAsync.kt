/*
 * Fetches an order by id, adding a true second argument to repository.getOrder when the edit-order
 * feature flag is on.
 */
package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

import com.elterix.android.abtest.FeatureFlag

internal suspend fun MembershipAgreementsCartViewModel.loadOrderAsync(orderId: Long) = if (FeatureFlag.POS_ENABLE_EDIT_ORDER_FEATURE.isFeatureEnabled) {
    repository.getOrder(orderId, true)
} else {
    repository.getOrder(orderId)
}
