package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

/** One agreement in the cart with the memberships it covers and an optional signed form URL. */
data class MembershipAgreementCartRow(
    val agreementId: Long,
    val agreementName: String,
    val membershipNames: List<String>,
    val membershipLevelIds: List<Long> = emptyList(),
    val isFullySigned: Boolean,
    val signedFormUrl: String?,
) {
    /**
     * This counts names, not membershipLevelIds. The ids default to empty, so the two lists can
     * differ in length.
     */
    val membershipCount: Int get() = membershipNames.size
}
