/*
 * Stores entered CVV text in the fragment view model's enteredCvv, turning a null entry into
 * ZERO_VALUE.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import com.elterix.android.orders.posDesignFlow.payment.ZERO_VALUE

private class CvvChangeHandler(private val fragment: MembershipDetailsFragment) :
    (String?) -> Unit by { fragment.viewModel.enteredCvv.setValue(it ?: ZERO_VALUE) }
