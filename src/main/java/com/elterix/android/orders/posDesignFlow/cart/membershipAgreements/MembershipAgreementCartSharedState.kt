/*
 * Holds process-wide agreement state: an observable customer and a loading flag.
 */
package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

import androidx.lifecycle.MutableLiveData

import com.elterix.android.bookerobject.Customer

object MembershipAgreementCartSharedState {
    val agreementCustomer = MutableLiveData<Customer?>()

    /**
     * Volatile makes writes visible across threads.
     */
    @Volatile
    var agreementsLoadInProgress = false
}
