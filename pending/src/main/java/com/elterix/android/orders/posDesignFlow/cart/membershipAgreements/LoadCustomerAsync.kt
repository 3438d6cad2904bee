/*
 * Fetches a customer by id through the view model's repository.
 */
package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

internal suspend fun MembershipAgreementsCartViewModel.loadCustomerAsync(customerId: Long) =
    repository.getCustomer(customerId)
