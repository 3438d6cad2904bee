/*
 * Lists the states of a cart line's agreement chip; NONE hides it.
 */
package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

internal enum class MembershipAgreementLineItemChip {
    NONE,
    SIGNATURE_REQUIRED,
    SIGNATURE_PENDING,
    SIGNED
}
