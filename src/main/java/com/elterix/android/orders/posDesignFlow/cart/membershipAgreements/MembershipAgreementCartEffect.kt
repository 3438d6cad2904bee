/*
 * Lists the agreement flow's cart effects as data classes carrying payloads, plus one payload-free
 * singleton, InvalidAgreementFormUrl.
 */
package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

/** Effects emitted by the cart's membership agreement flow. */
sealed interface MembershipAgreementCartEffect {
    data class AgreementShareCompleted(val cooldownAgreementIds: List<Long>) : MembershipAgreementCartEffect
    object InvalidAgreementFormUrl : MembershipAgreementCartEffect
    /**
     * Only url and refreshCustomerAfter are required; the other three fields default to null or
     * false.
     */
    data class OpenAgreementUrl(
        val url: String,
        val refreshCustomerAfter: Boolean,
        val membershipLevelId: Long? = null,
        val trackSignedRetrieve: Boolean = false,
        val orderId: Long? = null
    ) : MembershipAgreementCartEffect
    data class ToastError(val message: String) : MembershipAgreementCartEffect
}
