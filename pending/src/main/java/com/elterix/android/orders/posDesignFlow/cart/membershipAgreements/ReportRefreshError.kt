/*
 * Reacts to a failed refresh by dropping the cached agreement customer while that customer still
 * owns the current order, then posting an error toast.
 */
package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

import common.Event

internal fun MembershipAgreementsCartViewModel.reportRefreshError(
    customerId: Long,
    e: Throwable,
) {
    val orderCustomerId = lastOrder?.customerID
    // A null lastOrder never equals the non-null customerId, so the cache is kept in that case.
    if (orderCustomerId == customerId) {
        cachedAgreementCustomer = null
        publishActiveRows()
    }
    _effect.setValue(Event(MembershipAgreementCartEffect.ToastError(e.message.orEmpty())))
}
