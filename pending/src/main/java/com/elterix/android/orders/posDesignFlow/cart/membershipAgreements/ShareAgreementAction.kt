/*
 * Turns sharing one cart row's agreement into a no-argument callback that passes the order id and
 * the row's agreement id to the fragment's view model.
 */
package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

internal class ShareAgreementAction(
    private val fragment: MembershipAgreementsCartFragment,
    private val orderId: Long,
    private val row: MembershipAgreementCartRow,
) : Function0<Unit> {
    override fun invoke() {
        fragment.membershipAgreementsViewModel.shareAgreement(orderId, row.agreementId, true, true)
    }
}
