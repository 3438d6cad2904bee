/*
 * Checks a picked customer card for the membership details screen, working on the fragment through
 * with(fragment) so it can read its viewModel, activity and strings, and keeps no state of its
 * own.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails

import com.elterix.android.bookerobject.CustomerCreditCard
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.payment.IsExpirationBeforeNow
import com.elterix.bookerandroid.R

// Selects the card unless it has expired or is obfuscated.
private class OnViewCreatedCreditCardHandler(private val fragment: MembershipDetailsFragment)
    : (CustomerCreditCard) -> Unit {

    override fun invoke(customerCreditCard: CustomerCreditCard) {
        with(fragment) {
            val expiration = customerCreditCard.creditCard.expirationDate.IsExpirationBeforeNow()
            val isObfuscated = customerCreditCard.creditCard.isObfuscated

            when {
                expiration -> Utils.showErrorToastMessage(requireActivity(), getString(R.string.card_has_expired_error))
                isObfuscated -> Utils.showErrorToastMessage(requireActivity(), getString(R.string.card_is_obfuscated_error))
                else -> viewModel.selectedCreditCard.value = customerCreditCard
            }
        }
    }
}
