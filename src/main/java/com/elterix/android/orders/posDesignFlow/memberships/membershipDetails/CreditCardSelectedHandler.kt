/*
 * Writes a chosen CustomerCreditCard into selectedCreditCard on the fragment's view model, which
 * is read at each call.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import com.elterix.android.bookerobject.CustomerCreditCard

private class CreditCardSelectedHandler(private val fragment: MembershipDetailsFragment) :
    (CustomerCreditCard) -> Unit by { fragment.viewModel.selectedCreditCard.setValue(it) }
