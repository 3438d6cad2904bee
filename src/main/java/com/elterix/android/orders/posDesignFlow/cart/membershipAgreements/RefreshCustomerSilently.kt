package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

import com.elterix.android.bookerobject.Customer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Caches the refreshed customer and republishes rows if it still matches the order's customer. */
internal suspend fun MembershipAgreementsCartViewModel.refreshCustomerSilently(
    customerIdLong: Long?,
    customer: Customer,
) {
    withContext(Dispatchers.Main) {
        val order = lastOrder ?: return@withContext
        // A null id or a changed order customer means this refresh is stale, so drop it without
        // touching the cache.
        if (customerIdLong == null || order.customerID != customerIdLong) return@withContext
        cachedAgreementCustomer = customer
        publishActiveRows()
    }
}
