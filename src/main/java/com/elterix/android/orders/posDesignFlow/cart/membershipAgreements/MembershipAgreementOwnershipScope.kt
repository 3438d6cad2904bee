package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

/**
 * Which enforcement setting a membership level follows:
 * individual levels follow **location** [SpaMembershipSettings.agreementEnforcementMode], brand levels follow **brand**
 * [SpaMembershipSettings.brandMembershipAgreementEnforcementMode].
 */
internal enum class MembershipAgreementOwnershipScope {
    /**
     * LOCATION is also used when a membership has no level.
     */
    LOCATION,
    BRAND
}
