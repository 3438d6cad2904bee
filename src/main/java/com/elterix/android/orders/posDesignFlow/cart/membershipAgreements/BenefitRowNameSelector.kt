/*
 * Gives a cart row's agreement name as text for logging.
 */
package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

private fun MembershipAgreementCartRow.benefitRowNameLog(): CharSequence = agreementName
