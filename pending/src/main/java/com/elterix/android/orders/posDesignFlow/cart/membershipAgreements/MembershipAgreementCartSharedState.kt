package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

import androidx.lifecycle.j0_2

import com.elterix.android.bookerobject.Customer

object MembershipAgreementCartSharedState {
    val agreementCustomer = j0_2<Customer?>()

    /**
     * Writes to this flag are visible across threads, but a check followed by a set is not atomic.
     */
    @Volatile
    var agreementsLoadInProgress = false
}
